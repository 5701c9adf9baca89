/*
 * Base activity for the store screens: it adds a sliding side menu with navigation, login toggles
 * for photo services and Facebook, and a product search that swaps the menu for a filtered list.
 * Currency, country, cart and language live in one preferences store and are re-read on create and
 * resume, so screens stay in step. getAllProducts loads the product feed for the selected country
 * into static lists shared by every instance, caching the raw feed text and refreshing it once in
 * the background when served from cache. getProductVariants turns RestClient results into string
 * extras on an Intent and reports through VariantsListener. The network-bound methods call
 * RestClient on the caller's thread and post their view work with runOnUiThread.
 */
package print.io;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.client.ClientProtocolException;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.Session.OpenRequest;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.Country;
import print.io.beans.Currency;
import print.io.beans.CustomizeProduct;
import print.io.beans.Product;
import print.io.beans.ProductVariants;
import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.productvariants.ProductBuildInfo;
import print.io.beans.productvariants.ProductBuildInfoSpace;
import print.io.beans.productvariants.ProductBuildOption;
import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;
import print.io.network.RestClient;
import print.io.social.Dropbox;
import print.io.social.Flickr;
import print.io.social.Instagram;
import print.io.view.TextViewFontLight;

import unnamed.DatabaseHelper;
import unnamed.DebugLog;
import unnamed.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.LoginResultCallback;
import unnamed.PhotobucketCallbacks;
import unnamed.PhotobucketHelper;
import unnamed.PicasaHelper;
import unnamed.ProductListAdapter;
import unnamed.SessionFlags;
import unnamed.Utils;

public class ActivitySideMenu extends SlidingFragmentActivity {

	/**
	 * Watches the second search box, the one above the results list. Each keystroke is passed to
	 * the adapter's filter. When the box becomes empty, the menu scroll view comes back and the
	 * results list is hidden.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				findViewById(R.id.scroll_view_side_menu).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_for_listview).setVisibility(View.GONE);
				// Clearing the first box keeps the two boxes in step. Its watcher only acts on
				// non-empty text, so this does not bounce back into this watcher.
				editSearch.setText("");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// No adapter exists until the first non-empty search in editSearch builds one, so
			// early keystrokes are skipped by these checks rather than filtered.
			if (listProducts != null) {
				if (listProducts.getAdapter() != null) {
					((ProductListAdapter) listProducts.getAdapter()).getFilter().filter(s);
				}
			}
		}

	};

	/**
	 * Every preference read and write in this class goes through this single store, so a value
	 * saved by one screen is the value the next screen reads.
	 */
	public SharedPreferences getSharedPreferences() {
		return Utils.getPreferences(this);
	}

	/**
	 * True from onResume until onPause, finish or back press. dismissProgressDialog only dismisses
	 * while this is true.
	 */
	protected boolean isActivityActive = false;
	/**
	 * Reports false when no dialog has been created yet.
	 */
	protected boolean isProgressDialogShowing() {
		if (progressDialog != null) {
			return progressDialog.isShowing();
		}
		return false;
	}

	/**
	 * Rebuilt by getAllProducts from the first category of each product, sorted by id, with an
	 * extra "all" entry at the end. Static, so it is shared by all instances.
	 */
	protected static ArrayList<Product.Category> categories;

	protected View viewInformation;

	private ImageLoader imageLoader;

	protected Currency currency;
	protected Country selectedCountry;

	protected static ArrayList<Country> countries;
	/**
	 * The full product feed. It is null until getAllProducts succeeds, and set back to null on a
	 * country switch. The search adapter is built from this list.
	 */
	protected static ArrayList<Product> productsAll;
	protected static ArrayList<Product> products;

	/**
	 * Reloaded from preferences on every onResume. saveShopingCart writes it back and may notify
	 * the host callback.
	 */
	protected ShoppingCart shoppingCart;

	/**
	 * When PIO supplies a product id, the product feed is loaded and the matching product is
	 * passed on to getProductVariants, which reports to the listener. If no product matches,
	 * neither branch calls the listener. Without a product id the listener gets true at once.
	 * If the feed can't be loaded, the listener gets false.
	 */
	protected void startLoadingInformations(Intent intent, VariantsListener listener) {
		// A value of -1 means the host app supplied no product id, so nothing needs preloading.
		if(PIO.getProductIdFromApp() != -1) {
			// Any failure inside getAllProducts is only logged. A null productsAll afterwards is
			// how that failure shows up here.
			getAllProducts(PIO.getCountryCode());
			if(productsAll == null) {
				listener.onResult(false);
				return;
			}

			Product foundProduct = null;
			// Linear search by id. The first product with a matching id is used.
			for(Product product : productsAll) {
				if(product.getId() == PIO.getProductIdFromApp()) {
					foundProduct = product;
					break;
				}
			}

			if(foundProduct != null) {
				// The product goes into the intent as its string form before the variant lookup
				// adds its own extras to the same intent.
				intent.putExtra("product", foundProduct.toString());
				getProductVariants(foundProduct, intent, listener);
			}
		} else {
			listener.onResult(true);
		}
	}

	/**
	 * Makes one or two synchronous RestClient calls on the caller's thread, fills the intent with
	 * string extras, then reports once to the listener. Any exception in either branch is logged
	 * and reported as false.
	 */
	protected void getProductVariants(Product product, Intent intent, VariantsListener listener) throws IllegalArgumentException {
		// Fails before any network work, because every outcome below is reported only through the
		// listener.
		if(listener == null) {
			throw new IllegalArgumentException("You must set listener for this method");
		}

		// These product ids take the customization path: build info is read for the first variant,
		// and a CustomizeProduct is built from its DESIGN and IMAGE layers.
		if(
				(product.getId() == 49) ||
				(product.getId() == 50) ||
				(product.getId() == 48) ||
				(product.getId() == Constants.b.h) ||
				(product.getId() == Constants.b.a)) {
			try {
				// Needs selectedCountry and currency to be loaded. A null here throws inside the
				// try and is reported as false.
				ArrayList<ProductVariant> productVariants = RestClient.getProductVariants(product.getId(), selectedCountry.getCode(), currency.getCode(), getLanguage(), ActivitySideMenu.this).getProductVariants();
				ProductBuildInfo imageLayer = null;
				ProductBuildInfo customizeLayer = null;

				// Only the first variant's SKU, first build option and first space are used. An
				// empty list at any step throws IndexOutOfBoundsException, which is caught and
				// reported as false.
				ArrayList<ProductBuildOption> buildOptions = RestClient.getProductBuildInfo(productVariants.get(0).getSku(), this, getLanguage()).getOptions();
				ArrayList<ProductBuildInfoSpace> spaces = buildOptions.get(0).getProductBuildInfoSpaces();
				ArrayList<ProductBuildInfo> productBuildInformations = spaces.get(0).getProductBuildInfos();

				// When several layers share a type, the last one in the list wins.
				for(int i = 0; i < productBuildInformations.size(); i++) {
					if(productBuildInformations.get(i).getType() == ProductBuildInfo.ProductBuildInfoType.DESIGN) {
						customizeLayer = productBuildInformations.get(i);
					} else if(productBuildInformations.get(i).getType() == ProductBuildInfo.ProductBuildInfoType.IMAGE) {
						imageLayer = productBuildInformations.get(i);
					}
				}

				// A missing DESIGN layer leaves customizeLayer null, so this line throws and the
				// listener gets false. A missing IMAGE layer is passed on as null.
				CustomizeProduct customizeProduct = new CustomizeProduct("ID", customizeLayer.getWidth(), customizeLayer.getHeight(), customizeLayer.getOverlayImageUrl(), imageLayer, customizeLayer);

				intent.putExtra("product_variant", productVariants.get(0).toString());
				intent.putExtra("customize_product", customizeProduct.toJson().toString());
				listener.onResult(true);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResult(false);
				return;
			}
		} else {
			try {
				// Non-customized products: variants and options are both kept and turned into
				// lists of their string forms.
				ProductVariants variantsAndOptions = RestClient.getProductVariants(product.getId(), selectedCountry.getCode(), currency.getCode(), getLanguage(), ActivitySideMenu.this);
				ArrayList<ProductVariant> productVariants = variantsAndOptions.getProductVariants();
				ArrayList<ProductOption> optionInformations = variantsAndOptions.getProductOptions();
				ArrayList<String> productVariantsStringArray = new ArrayList<String>();
				for(ProductVariant productVariant : productVariants) {
					productVariantsStringArray.add(productVariant.toString());
				}
				ArrayList<String> optionInformationsStringArray = new ArrayList<String>();
				for(ProductOption optionInformation : optionInformations) {
					optionInformationsStringArray.add(optionInformation.toString());
				}
				// For these ids only the first variant and its price are sent. Every other product
				// gets the full variant and option lists.
				if(
						product.getId() == Constants.b.k ||
						product.getId() == Constants.b.p ||
						product.getId() == 62
						) {
					intent.putExtra("product_variant", productVariantsStringArray.get(0));
					try {
						// The price is read back by re-parsing the variant's string form. A
						// JSONException here drops only the price extra, and the call still
						// reports success.
						intent.putExtra("selected_canvas_price", new ProductVariant(new JSONObject(productVariantsStringArray.get(0))).getPriceInfo().getPrice());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					intent.putStringArrayListExtra("product_variants_string_array", productVariantsStringArray);
					intent.putStringArrayListExtra("product_options_string_array", optionInformationsStringArray);
				}

				listener.onResult(true);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResult(false);
				return;
			}
		}
	}

	/**
	 * Re-prices every cart item for the saved country and currency. For each item it fetches that
	 * product's variants and matches the item's SKU, ignoring case. Items with no match or a
	 * failed fetch get -1. The cart is saved at the end, and the method returns true whenever it
	 * reaches that point.
	 */
	protected boolean calculateNewPricesForItemsInShoppingCart() {
		ArrayList<CartItem> itemsList = shoppingCart.getItems();
		// Re-read from preferences so that a country or currency chosen on another screen is used
		// for the new prices.
		currency = Currency.fromJsonString(getSharedPreferences().getString("currency", ""));
		selectedCountry = Country.fromJsonString(getSharedPreferences().getString("country", ""));

		for(int i = 0; i < itemsList.size(); i++) {
			CartItem item = itemsList.get(i);
			// -1 marks a price that could not be refreshed. It is kept when no SKU matches or when
			// the fetch or parse fails.
			double newPrice = -1;

			// Only IOException and JSONException are caught per item. Any other exception leaves
			// this method before the cart is saved.
			try {
				// Each item triggers its own network request, even when two items share a product.
				ProductVariants productVariants = RestClient.getProductVariants(item.getProductId(), selectedCountry.getCode(), currency.getCode(), getLanguage(), this);
				ProductVariant itemVariant = new ProductVariant(new JSONObject(item.getProductVariantString()));
				if(productVariants != null) {
					ArrayList<ProductVariant> fetchedVariants = productVariants.getProductVariants();
					if(fetchedVariants != null) {
						for(int j = 0; j < fetchedVariants.size(); j++) {
							// For example, an item with SKU "abc" matches a fetched "ABC" priced
							// 12.5, so the item's price becomes 12.5.
							if(itemVariant.getSku().equalsIgnoreCase(fetchedVariants.get(j).getSku())) {
								newPrice = fetchedVariants.get(j).getPriceInfo().getPrice();
								break;
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			item.setPrice(newPrice);
		}
		// The item count is unchanged here, so saveShopingCart's change callback fires only if the
		// stored cart already differed in size.
		saveShopingCart();
		return true;
	}

	/**
	 * Both counters are optional in the layouts. Each one is updated only if it exists on the
	 * current screen.
	 */
	public void refreshShoppingCartGUI() {
		TextView textOverlayNumItems = (TextView) findViewById(R.id.textview_overlay_num_items);
		TextView textViewSidebarCartNum = (TextView) findViewById(R.id.sidemenu_cart_num);
		if(textOverlayNumItems != null) {
			textOverlayNumItems.setText(shoppingCart.getItems().size() + "");
		}
		if(textViewSidebarCartNum != null) {
			textViewSidebarCartNum.setText(shoppingCart.getItems().size() + "");
		}
	}

	/**
	 * Single result callback for the variant loaders. It is called on whatever thread ran the
	 * loader.
	 */
	public interface VariantsListener {
		public void onResult(boolean isSuccess);
	}

	/**
	 * Called from getAllProducts' background refresh thread, not the UI thread, with the newly
	 * fetched list.
	 */
	public interface ProductsListChangeListener {
		public void onProductsChanged(ArrayList<Product> newProducts);
	}

	/**
	 * The button's text is the login state: exactly the login string flips to logout, and any
	 * other text flips to login.
	 */
	private void changeLoggedStateOfView(TextViewFontLight view) {
		if(view.getText().equals(getResources().getString(R.string.login))) {
			view.setText(R.string.logout);
		} else {
			view.setText(R.string.login);
		}
	}

	public void onClickMenu(View v) {
		// When the side menu is disabled, the menu button does nothing.
		if(PIO.isSideMenuEnabled()) toggle();
	}

	public void onClickChangeLanguage(View v) {
		((TextView) viewInformation.findViewById(R.id.textview_help)).setText(R.string.coming_soon);
		viewInformation.setVisibility(View.VISIBLE);
	}

	public void onClickClearText(View v) {
		// Emptying editSearch1 fires filterTextWatcher, which restores the menu scroll view and
		// hides the results list.
		editSearch.setText("");
		editSearch1.setText("");
	}

	public void onClickLike(View v) {
		Log.d("SIDE MENU", "onClickLike");
		// Opened with ACTION_VIEW, so any app that handles web addresses can take it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExamplePrintApp")));
	}

	public void onClickSpecialOffers(View v) {
		// On the featured products screen itself, the click only closes the menu.
		if(this instanceof ActivityFeaturedProducts) {
			toggle();
		} else {
			toggle();
			Intent offersIntent = new Intent(this, ActivityFeaturedProducts.class);
			// CLEAR_TOP together with SINGLE_TOP reuses an existing featured products activity in
			// the task and removes the activities above it.
			offersIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			offersIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(offersIntent);
		}
	}

	public void onClickStore(View v) {

	}

	public void onClickProducts(View v) {
		Log.d("SIDE MENU", "onClickProducts");
		// The menu is closed before the new screen opens, so it is not left open behind the new
		// screen.
		toggle();
		startActivity(new Intent(ActivitySideMenu.this, ActivityAllProducts.class));
	}

	public void onClickShoppingCart(View v) {
		toggle();
		startActivity(new Intent(ActivitySideMenu.this, ActivityShoppingCart.class));
	}

	public void onClickAboutHellopics(View v) {
		Intent about = new Intent(this, ActivityAbout.class);
		startActivity(about);
	}

	public void onClickHowItWorks(View v) {
		Intent howItWorks = new Intent(this, ActivityHowItWorks.class);
		startActivity(howItWorks);
	}

	public void onClickRateOurApp(View v) {
		Log.d("SIDE MENU", "onClickRateOurApp");
		// Uses the store's market scheme. If no app handles it, the exception below is logged and
		// the click has no visible effect.
		Intent playStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.printapp"));
		try {
			startActivity(playStore);
		} catch (ActivityNotFoundException e){
			e.printStackTrace();
		}
	}

	public void onClickPastOrders(View v) {
		Log.d("SIDE MENU", "onClickPastOrders");
		((TextView) viewInformation.findViewById(R.id.textview_help)).setText(R.string.support_text);
		viewInformation.setVisibility(View.VISIBLE);
	}

	public void onClickShareApp(View v) {
		Log.d("SIDE MENU", "onClickShareApp");
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text));
		sendIntent.setType("text/plain");
		// Wrapped in a chooser so the user picks the sharing app each time.
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
	}

	public void onClickPricingChart(View v) {
		Log.d("SIDE MENU", "onClickPricingChart");
		((TextView) viewInformation.findViewById(R.id.textview_help)).setText(R.string.coming_soon);
		viewInformation.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the default help text and hides both the help and information panels. Each step
	 * tolerates layouts that lack that view.
	 */
	public void onClickOk(View v) {
		if(findViewById(R.id.textview_help) != null) {
			((TextView) findViewById(R.id.textview_help)).setText(getString(R.string.help_text));
		}
		if(findViewById(R.id.item_help) != null) {
			findViewById(R.id.item_help).setVisibility(View.GONE);
		}
		if(viewInformation != null) {
			viewInformation.setVisibility(View.GONE);
		}
	}

	public void onClickHelp(View v) {
		// Shows the help panel that onClickOk hides.
		findViewById(R.id.item_help).setVisibility(View.VISIBLE);
	}

	public void onClickChangeCurrency(View v) {
		// This request code is matched in onActivityResult, where a RESULT_OK result closes this
		// screen.
		startActivityForResult(new Intent(this, ActivityCurrency.class), 61166);
	}

	public void onClickChangeCountry(View v) {
		Intent intent = new Intent(ActivitySideMenu.this, ActivityCountry.class);
		// The country picker also receives its own request code as an extra, and that code is
		// matched in onActivityResult.
		intent.putExtra("request_code", 65535);
		startActivityForResult(intent, 65535);
	}

	public void onClickLogInToInstagram(View v) {
		// Login state comes from the button text. On a successful login the text flips and the
		// icon turns white, while a failure only shows the message. Logout happens at once and
		// switches to the transparent icon.
		if(((TextViewFontLight) v).getText().equals(getResources().getString(R.string.login))) {
			Instagram.login(this, new LoginResultCallback() {

				@Override
				public void onLoginResult(boolean success, String message) {
					if(success) {
						Utils.showMessage(ActivitySideMenu.this, getString(R.string.success_login_instagram), null, null);
						changeLoggedStateOfView((TextViewFontLight) v);
						((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_instagram_white), null, null, null);
					} else {
						Utils.showMessage(ActivitySideMenu.this, message, null, null);
					}

				}
			});
		} else {
			Instagram.logout(this);
			changeLoggedStateOfView((TextViewFontLight) v);
			((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_instagram_transparent), null, null, null);
		}
	}

	public void onClickLogInToFlickr(View v) {
		// Same text-driven toggle as the Instagram handler, using the Flickr login helper and
		// icons.
		if(((TextViewFontLight) v).getText().equals(getResources().getString(R.string.login))) {
			Flickr.login(this, new LoginResultCallback() {

				@Override
				public void onLoginResult(boolean success, String message) {
					if(success) {
						Utils.showMessage(ActivitySideMenu.this, getString(R.string.success_login_flickr), null, null);
						changeLoggedStateOfView((TextViewFontLight) v);
						((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_flickr_white), null, null, null);
					} else {
						Utils.showMessage(ActivitySideMenu.this, message, null, null);
					}
				}
			});
		} else {
			Flickr.logout(this);
			changeLoggedStateOfView((TextViewFontLight) v);
			((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_flickr_transparent), null, null, null);
		}
	}

	public void onClickLogInToPicasa(View v) {
		// Same text-driven toggle as the Instagram handler, using the Picasa helper and icons.
		if(((TextViewFontLight) v).getText().equals(getResources().getString(R.string.login))) {
			PicasaHelper.login(this, new LoginResultCallback() {

				@Override
				public void onLoginResult(boolean success, String message) {
					if(success) {
						Utils.showMessage(ActivitySideMenu.this, getString(R.string.success_login_picasa), null, null);
						changeLoggedStateOfView((TextViewFontLight) v);
						((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_picasa_white), null, null, null);
					} else {
						Utils.showMessage(ActivitySideMenu.this, message, null, null);
					}
				}
			});
		} else {
			PicasaHelper.logout(this);
			changeLoggedStateOfView((TextViewFontLight) v);
			((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_picasa_transparent), null, null, null);
		}
	}

	public void onClickLogInToPhotobucket(View v) {
		if(((TextViewFontLight) v).getText().equals(getResources().getString(R.string.login))) {
			PhotobucketHelper.login(this, new PhotobucketCallbacks.LoginResultListener() {

				@Override
				public void onLoginResult(final boolean success, final String message) {
					// Unlike the other handlers, this one posts its view and message work through
					// runOnUiThread before touching the button.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(success) {
								Utils.showMessage(ActivitySideMenu.this, getString(R.string.success_login_photobucket), null, null);
								changeLoggedStateOfView((TextViewFontLight) v);
								((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_photobucket_white), null, null, null);
							} else {
								Utils.showMessage(ActivitySideMenu.this, message, null, null);
							}
						}
					});

				}
			});
		} else {
			PhotobucketHelper.logout(this);
			changeLoggedStateOfView((TextViewFontLight) v);
			((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_photobucket_transparent), null, null, null);
		}
	}

	public void onClickLogInToDropbox(View v) {
		// Same text-driven toggle as the Instagram handler, using the Dropbox helper and icons.
		if(((TextViewFontLight) v).getText().equals(getResources().getString(R.string.login))) {
			Dropbox.login(this, new LoginResultCallback() {

				@Override
				public void onLoginResult(boolean success, String message) {
					if(success) {
						Utils.showMessage(ActivitySideMenu.this, getString(R.string.success_login_dropbox), null, null);
						changeLoggedStateOfView((TextViewFontLight) v);
						((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dropbox_white), null, null, null);
					} else {
						Utils.showMessage(ActivitySideMenu.this, message, null, null);
					}
				}
			});
		} else {
			Dropbox.logout(this);
			changeLoggedStateOfView((TextViewFontLight) v);
			((TextViewFontLight) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dropbox_transparent), null, null, null);
		}
	}

	public void onClickExitSDK(View v) {
		// Implicit intent with a custom action, so some activity must be registered for it.
		// Otherwise startActivity throws.
		Intent i = new Intent();
		i.setAction("ACTION_EXIT_SDK");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void onClickLogInToFacebook(View v) {
		if(((TextViewFontLight) v).getText().equals(getResources().getString(R.string.login))) {
			// Opening with UI allowed may show the Facebook login. statusCallback then updates the
			// button once the session state changes.
			Session.openActiveSession(this, true, statusCallback);
		} else {
			// Logout path: the active session's token data is cleared. If there is no active
			// session, a new one is made only so that its stored token information can be cleared.
			// Either way, no session remains active afterwards.
			Session session = Session.getActiveSession();

		    if (session != null) { 
		        if (!session.isClosed()) { 
		        	session.close(); 
	                session.closeAndClearTokenInformation(); 
		        } 
		    } else { 
		        session = new Session(this); 
		        Session.setActiveSession(session); 
		        session.close(); 
	            session.closeAndClearTokenInformation(); 
		    } 
		    Session.setActiveSession(null); 
		}
	}

	/**
	 * Keeps the Facebook button in step with the session. Once the session is open, extra read
	 * permissions are requested if photo access is missing. Closing the session switches the
	 * button back to login.
	 */
	StatusCallback statusCallback = new StatusCallback() {
		
		public void call(Session session, SessionState state, Exception exception) {
			TextViewFontLight textViewFacebook = (TextViewFontLight) findViewById(R.id.textview_fb);
			if(session.isOpened()) {
				try {
					if(!session.getPermissions().contains("user_photos")){
						ArrayList<String> permissions = new ArrayList<String>();
						permissions.add("user_photos");
						permissions.add("read_friendlists");
						permissions.add("friends_photos");
						Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(ActivitySideMenu.this, permissions);
		            	session.requestNewReadPermissions(newPermissionsRequest);
					}
					textViewFacebook.setText(R.string.logout);
					textViewFacebook.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fb_white), null, null, null);
				} catch (FacebookException e) {
					// Calls the click handler again with the button. It takes whichever branch
					// matches the button's current text.
					onClickLogInToFacebook(textViewFacebook);
				}
			}
			if(session.isClosed()) {
				textViewFacebook.setText(R.string.login);
				textViewFacebook.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fb_transparent), null, null, null);
			}
		}
	};

	/**
	 * Only logs; no Pinterest login happens.
	 */
	public void onClickLogInToPinterest(View v) {
		Log.d("SIDE MENU", "onClickLogInToPinterest");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These two request codes belong to the currency and country pickers started below. A
		// RESULT_OK result closes this activity. Any other request code is handed to the active
		// Facebook session.
		if(requestCode == 65535 || requestCode == 61166) {
			if(resultCode == RESULT_OK) {
				finish();
			}
		} else {
			// Assumes an active Facebook session exists for any other request code.
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	/**
	 * Created in onResume only when a Facebook session is open. Every lifecycle call to it is
	 * therefore null-checked.
	 */
	protected UiLifecycleHelper facebookHelper;
    /**
     * First search box, on the menu itself. Non-empty text there switches to the results list and
     * is copied into editSearch1.
     */
    protected EditText editSearch;
    protected EditText editSearch1;
    /**
     * formatAndSetPriceText writes to this view, so it must be set before that method is called.
     */
    TextView textViewPrice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the window and views created there use
		// it.
		setTheme(R.style.ThemePrintIO);

		super.onCreate(savedInstanceState);

		if(PIO.isHideStatusBar()) {
			// Fullscreen flags are set before setContentView so the first layout pass already has
			// no status bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getApplication().setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		}

		setContentView(R.layout.side_menu);

		// Offset comes from preferences and defaults to 100 when never set.
		getSlidingMenu().setBehindOffset(getSideBarOffset());

		imageLoader = new ImageLoader(this);

		//LOAD CURRENCY AND COUNTRY FROM SHARED PREFERENCES
		currency = Currency.fromJsonString(getSharedPreferences().getString("currency", ""));
		selectedCountry = Country.fromJsonString(getSharedPreferences().getString("country", ""));

		if(!PIO.isSideMenuEnabled()) {
			// With the menu disabled, both touch modes and sliding are turned off, so the menu
			// cannot be dragged open. onClickMenu also ignores clicks.
			getSlidingMenu().setTouchModeAbove (SlidingMenu.TOUCHMODE_NONE);
			getSlidingMenu().setTouchModeBehind (SlidingMenu.TOUCHMODE_NONE);
			getSlidingMenu().setSlidingEnabled(false);
			setSlidingActionBarEnabled(false);
		}
	}

	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		if (savedState != null) {
			// Paired with the key written in onSaveInstanceState. It restores a static flag, not a
			// field of this activity.
			SessionFlags.pendingPublishReauthorization = savedState.getBoolean("pendingPublishReauthorization", false);
		}
	}

	public void onDestroy() {
		super.onDestroy();
		if(facebookHelper != null) facebookHelper.onDestroy();
		// Releases the loader created in onCreate.
		imageLoader.release();
	}

	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saves the same flag that onRestoreInstanceState reads back.
		bundle.putBoolean("pendingPublishReauthorization", SessionFlags.pendingPublishReauthorization);
		if (facebookHelper != null) facebookHelper.onSaveInstanceState(bundle);
	}

	/**
	 * Shows the currency symbol by removing "{1}" from the format, so "${1}" shows "$". Also loads
	 * the country flag. Requires currency to be loaded.
	 */
	private void setCurrencyAndCountry() {
		((TextView) findViewById(R.id.text_view_change_currency)).setText(currency.getFormat().replace("{1}", ""));

		ImageView imageCountry = (ImageView) findViewById(R.id.image_view_country);
		// Flag image sizing: 70 by default, 50 on normal screens and 30 on small ones. Large
		// screens keep 70.
		int additionalSize = 70;
		int screenLayoutSize = getResources().getConfiguration().screenLayout;
		if((screenLayoutSize & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			additionalSize = 50;
		}
		if((screenLayoutSize & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			additionalSize = 30;
		}
		if(selectedCountry != null) imageLoader.load(selectedCountry.getFlagUrl(), imageCountry, R.drawable.placeholder_flag, additionalSize);
	}

	@Override
	protected void onResume() {
		isActivityActive = true;
		super.onResume();
		
		// A header color of 0 means none was set. Each styling step is wrapped on its own, so a
		// layout missing one view does not stop the others.
		if(PIO.getHeaderColor() != 0) {
			try {
				findViewById(R.id.layout_titlebar).setBackgroundColor(PIO.getHeaderColor());
			} catch(Exception e) {}
			
			try {
				GradientDrawable gradient = new GradientDrawable(Orientation.BOTTOM_TOP, new int[] {PIO.getHeaderColor(), PIO.getHeaderColor()});
				gradient.setCornerRadius(4f);
				findViewById(R.id.layout_help).setBackground(gradient);
			} catch(Exception e) {}
		}
		
		if(PIO.getApplicationIconId() != 0) {
			try {
				((ImageView) findViewById(R.id.imageview_top_left_logo)).setImageResource(PIO.getApplicationIconId());
			} catch(Exception e) {}
		}
	
		// With help turned off, all three help entry points are hidden where the layout has them.
		if(!PIO.isShowHelp()) {
			if (findViewById(R.id.imageview_question_mark) != null) findViewById(R.id.imageview_question_mark).setVisibility(View.GONE);
			if (findViewById(R.id.layout_help) != null) findViewById(R.id.layout_help).setVisibility(View.GONE);
			if (findViewById(R.id.imageview_info) != null) findViewById(R.id.imageview_info).setVisibility(View.GONE);
		}

		if(PIO.isLiveApplication()) {
			// Facebook app event activation runs only when the live-application flag is set.
			AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		}

		if(PIO.isSdkDemo()) {
			// Demo mode shows the exit row and its two spacer views.
			findViewById(R.id.layout_exit_sdk).setVisibility(View.VISIBLE);
			findViewById(R.id.dummy_exit_1).setVisibility(View.VISIBLE);
			findViewById(R.id.dummy_exit_2).setVisibility(View.VISIBLE);
		}

		// Re-read on every resume so that changes made on another screen, or by a country switch,
		// appear here.
		currency = Currency.fromJsonString(getSharedPreferences().getString("currency", ""));
		selectedCountry = Country.fromJsonString(getSharedPreferences().getString("country", ""));
		// The key is spelled "shoping_cart" and must match the key used in saveShopingCart.
		shoppingCart = ShoppingCart.fromJson(getSharedPreferences().getString("shoping_cart", ""));
		refreshShoppingCartGUI();

		try {
			Session session = Session.getActiveSession();
			// An existing session that is not open is opened for read with the listed permissions.
			// Otherwise a cached session is opened without showing login UI, and it becomes the
			// active session, which may be null.
			if(session != null && !session.isOpened()) {
				OpenRequest openRequest = new Session.OpenRequest(this)
				.setPermissions(Arrays.asList(new String[] {
					"user_photos", 
					"publish_actions", 
					"read_friendlists", 
					"friends_photos"
					}))
				.setCallback(statusCallback);
				session.openForRead(openRequest);
			} else {
				session = Session.openActiveSession(this, false, statusCallback);
				Session.setActiveSession(session);
			}
			// The UI helper is only needed while a session is open.
			if(session != null && session.isOpened()) {
				facebookHelper = new UiLifecycleHelper(this, null);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		TextViewFontLight textViewFacebook = (TextViewFontLight) findViewById(R.id.textview_fb);
		// The button's starting text and icon come from the session state, and the click handler
		// later reads that text back.
		if(Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
			textViewFacebook.setText(R.string.logout);
			textViewFacebook.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fb_white), null, null, null);
		} else {
			textViewFacebook.setText(R.string.login);
			textViewFacebook.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_fb_transparent), null, null, null);
		}

		TextViewFontLight textViewFlickr = (TextViewFontLight) findViewById(R.id.textview_flickr);
		// A null auth means not logged in. The same rule sets the Picasa, Instagram, Dropbox and
		// Photobucket buttons below.
		if(Flickr.getAuth(this) == null) {
			textViewFlickr.setText(R.string.login);
			textViewFlickr.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_flickr_transparent), null, null, null);
		} else {
			textViewFlickr.setText(R.string.logout);
			textViewFlickr.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_flickr_white), null, null, null);
		}

		TextViewFontLight textViewPicasa = (TextViewFontLight) findViewById(R.id.textview_picasa);
		if(PicasaHelper.getAuth(this) == null) {
			textViewPicasa.setText(R.string.login);
			textViewPicasa.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_picasa_transparent), null, null, null);
		} else {
			textViewPicasa.setText(R.string.logout);
			textViewPicasa.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_picasa_white), null, null, null);
		}

		TextViewFontLight textViewInstagram = (TextViewFontLight) findViewById(R.id.textview_instagram);
		if(Instagram.getAuth(this) == null) {
			textViewInstagram.setText(R.string.login);
			textViewInstagram.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_instagram_transparent), null, null, null);
		} else {
			textViewInstagram.setText(R.string.logout);
			textViewInstagram.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_instagram_white), null, null, null);
		}

		TextViewFontLight textViewDropbox = (TextViewFontLight) findViewById(R.id.textview_dropbox);
		if(Dropbox.getAuth(this) == null) {
			textViewDropbox.setText(R.string.login);
			textViewDropbox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dropbox_transparent), null, null, null);
		} else {
			textViewDropbox.setText(R.string.logout);
			textViewDropbox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dropbox_white), null, null, null);
		}

		TextViewFontLight textViewPhotobucket = (TextViewFontLight) findViewById(R.id.textview_photobucket);
		if(PhotobucketHelper.getAuth(this) == null) {
			textViewPhotobucket.setText(R.string.login);
			textViewPhotobucket.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_photobucket_transparent), null, null, null);
		} else {
			textViewPhotobucket.setText(R.string.logout);
			textViewPhotobucket.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_photobucket_white), null, null, null);
		}

		// Runs after currency and country have been re-read above, so the menu shows the current
		// values.
		setCurrencyAndCountry();

		listProducts = (ListView) findViewById(R.id.list_view_side_menu);
		listProducts.setOnItemClickListener(new OnItemClickListener() {
			// The position indexes the adapter, which holds the filtered products, so the product
			// tapped is the one opened.
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				Product product = (Product) listProducts.getAdapter().getItem(i);
				if(product != null) {
					Intent intent = new Intent(ActivitySideMenu.this, ActivityProductDetails.class);
					intent.putExtra("product", product.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}

		});

		// The search watchers are added on the first resume only.
		boolean firstResume = editSearch == null;
		editSearch = (EditText) findViewById(R.id.edittext_search);
		// First-box watcher: when the feed is loaded and the text is non-empty, it swaps the menu
		// for the results list. It builds the adapter on first use, then copies the text into
		// editSearch1. If the feed is not loaded, typing shows nothing.
		if(firstResume) editSearch.addTextChangedListener (new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if(ActivitySideMenu.productsAll != null && s.length() > 0) {
					findViewById(R.id.scroll_view_side_menu).setVisibility(View.GONE);
					findViewById(R.id.layout_for_listview).setVisibility(View.VISIBLE);
					if(listProducts.getAdapter() == null) {
						// Same screen-size sizing rule as the flag image in setCurrencyAndCountry.
						int additionalSize = 70;
						int screenLayoutSize = getResources().getConfiguration().screenLayout;
						if((screenLayoutSize & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
							additionalSize = 50;
						}
						if((screenLayoutSize & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
							additionalSize = 30;
						}
						listProducts.setAdapter(new ProductListAdapter(ActivitySideMenu.this, ActivitySideMenu.productsAll, additionalSize, -1));
						
					}
					// Copying the text fires filterTextWatcher, which runs the filter. Focus and
					// cursor then move so that further typing lands in the second box.
					editSearch1.setText(s.toString());
					editSearch1.requestFocus();
					editSearch1.setSelection(editSearch1.getText().length());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		editSearch1 = (EditText) findViewById(R.id.edittext_search1);
		if(firstResume) editSearch1.addTextChangedListener(filterTextWatcher);

		// The information panel is only looked up here, so onClickOk checks it for null.
		viewInformation = findViewById(R.id.item_information);

		if(facebookHelper != null) facebookHelper.onResume();
	}

	/**
	 * Only this class sets it, and it is never set back to null. So at most one background feed
	 * refresh runs per process.
	 */
	private static Thread productsCompareThread;

	/**
	 * Loads productsAll and categories for the selected country. It first switches country when a
	 * different code is passed. Errors are logged, not thrown.
	 */
	protected void getAllProducts(String countryCode) {
		// A new feed is needed only when a code is given that differs from the selected country.
		// Selected "US" with "de" gives true, "us" gives false because case is ignored, and null
		// gives false.
		boolean loadNewFeed = countryCode != null && (selectedCountry == null || !selectedCountry.getCode().equalsIgnoreCase(countryCode));

			if (loadNewFeed) {
				Log.d("LOAD COUNTRY", "load: " + loadNewFeed + ", OLD: " + (selectedCountry == null ? "NULL" : selectedCountry.getCode()) + ", NEW: " + countryCode);
			} else {
				Log.d("LOAD COUNTRY", "load: " + loadNewFeed);
			}

			// With a feed already loaded and no country change, nothing is fetched.
			if(productsAll == null || loadNewFeed) {
				if (loadNewFeed) {
					try {
						// The full country list is fetched to find the code. On a match, that
						// country's currency is adopted and both are saved. With no match, the
						// country stays as it was.
						ArrayList<Country> allCountries = RestClient.getAllCountires(this, getLanguage());
						DebugLog.log("COUNTRY BEFORE");
						for (Country c : allCountries) {
							if (c.getCode().equalsIgnoreCase(countryCode)) {
								DebugLog.log("COUNTRY WITH CODE: " + c.getCode() + " FOUND!");
								this.selectedCountry = c;
								currency = selectedCountry.getCurrency();
								saveCurrentCountry();
								saveCurrency();

								// Clearing both product lists and the cached feed after a country
								// switch forces the feed to be rebuilt for the new country and currency.
								productsAll = null;
								products = null;
								getSharedPreferences().edit().remove("products_all").commit();

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Posted to the UI thread because this method calls
										// RestClient directly and may be running off it.
										setCurrencyAndCountry();
									}
								});
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				DebugLog.log("COUNTRY AFTER");

				try {
					// Without a selected country nothing loads, and productsAll keeps its earlier
					// value.
					if (selectedCountry != null) {

						final String savedProductsJson = getSharedPreferences().getString("products_all", "");
						boolean oldDataSaved = false;
						if (savedProductsJson.equals("")) {
							// RestClient leaves the raw feed text in a static field. It is stored
							// as the cache and then cleared.
							productsAll = RestClient.getAllProducts(selectedCountry.getCode(), currency.getCode(), getLanguage(), ActivitySideMenu.this);
							getSharedPreferences().edit().putString("products_all", RestClient.allProductsFeedString).commit();
							RestClient.allProductsFeedString = null;
						} else {
							// Cached feed: only entries in the "Products" array that are JSON
							// objects become products; other entries are skipped.
							JSONObject jsonObject = new JSONObject(savedProductsJson);
							ArrayList<Product> productsList = new ArrayList<Product>();
							if (jsonObject != null) {
								JSONArray productsArray = jsonObject.optJSONArray("Products");
								if (productsArray != null) {
									final int length = productsArray.length();
									for (int i = 0; i < length; i++) {
										JSONObject o = productsArray.optJSONObject(i);
										if (o != null) {
											productsList.add(new Product(o));
										}
									}
								}
							}
							productsAll = productsList;
							oldDataSaved = true;
						}

						categories = new ArrayList<Product.Category>();
						Product lastProduct = null;
						// Collects the distinct first category of each product by id. Products
						// with no category add nothing. First categories 3, 1, 3 give [3, 1],
						// which the sort turns into [1, 3].
						for (int i = 0; i < productsAll.size(); i++) {
							Product productCurrent = productsAll.get(i);
							lastProduct = productCurrent;
							boolean exists = false;
							if (productCurrent.getCategoryArray().length > 0) {
								for (int j = 0; j < categories.size(); j++) {
									if (productCurrent.getCategoryArray()[0].getId() == categories.get(j).getId()) {
										exists = true;
										break;
									}
								}
								if (!exists) {
									categories.add(productCurrent.new Category(productCurrent.getCategoryArray()[0].getId(), productCurrent.getCategoryArray()[0].getName()));
								}
							}
						}
						Collections.sort(categories, new Comparator<Product.Category>() {

							private int compareCategories(Product.Category o1, Product.Category o2) {
								if (o1.getId() >= o2.getId()) {
									return 1;
								} else {
									return -1;
								}
							}

							@Override
							public int compare(Product.Category lhs, Product.Category rhs) {
								return compareCategories(lhs, rhs);
							}
						});
						// the "all" category is appended after sorting so it stays last
						if (lastProduct != null) {
							// The outer product is needed only to build the inner Category. The
							// entry uses id 9 and the localized "all" label, and is added only
							// when the feed has at least one product.
							categories.add(lastProduct.new Category(9, getResources().getString(R.string.all)));
						}

						// when the feed came from the cache, reload it in the background and report changes
						if (productsCompareThread == null && oldDataSaved) {
							// Refetches the feed and compares its raw text with the cached text.
							// On any difference, it saves the new text and passes the new list to
							// the listener on this background thread. productsAll is not replaced
							// here.
							productsCompareThread = new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										final ArrayList<Product> newProducts = RestClient.getAllProducts(selectedCountry.getCode(), currency.getCode(), getLanguage(), ActivitySideMenu.this);
										if(!savedProductsJson.equals(RestClient.allProductsFeedString)) {
											getSharedPreferences().edit().putString("products_all", RestClient.allProductsFeedString).commit();
											if (onProductsListChangeListener != null) {
												onProductsListChangeListener.onProductsChanged(newProducts);
											}
											RestClient.allProductsFeedString = null;
										}
									} catch (ClientProtocolException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
							productsCompareThread.start();
						}

					}
				} catch (org.apache.http.client.ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * A single listener slot: setting a new listener replaces the previous one.
	 */
	private ProductsListChangeListener onProductsListChangeListener;
	public void setOnProductsListChangeListener(ProductsListChangeListener listener) {
		onProductsListChangeListener = listener;
	}

	protected void saveCurrency() {
		// Requires currency to be non-null.
		getSharedPreferences().edit().putString("currency", currency.toString()).commit();
	}

	protected void saveCurrentCountry() {
		if(selectedCountry != null) {
			getSharedPreferences().edit().putString("country", selectedCountry.toString()).commit();
			// Clears the host's country code when the country is tied to featured products, so
			// later getAllProducts calls pass null and do not switch country again.
			if(PIO.isCountryOnFeaturedProducts()) {
				PIO.setCountryCode(null);
			}
		}
	}

	public void setCountry(String country) {
		// Stored under its own key, separate from the "country" JSON used elsewhere in this class.
		getSharedPreferences().edit().putString("tag_country", country).commit();
	}

	public String getCountry() {
		return getSharedPreferences().getString("tag_country", "");
	}

	public void setSideBarOffset(int offset) {
		getSharedPreferences().edit().putInt("tag_sidebar_hor_offset", offset).commit();
	}

	public int getSideBarOffset() {
		return getSharedPreferences().getInt("tag_sidebar_hor_offset", 100);
	}

	@Override
	protected void onPause() {
		// Dismissed before the flag is cleared, because dismissProgressDialog only acts while
		// isActivityActive is true.
		dismissProgressDialog();
		isActivityActive = false;
		super.onPause();
		if(facebookHelper != null) facebookHelper.onPause();
	}


	protected void saveShopingCart() {
		// Compares the stored cart's size with the current one and notifies the host on the UI
		// thread only when the count changed. For example, 2 stored and 3 now calls
		// onCartChange(3).
		if(PIO.getPioCallback() != null && ShoppingCart.fromJson(getSharedPreferences().getString("shoping_cart", "")).getItems().size() != shoppingCart.getItems().size()) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					PIO.getPioCallback().onCartChange(shoppingCart.getItems().size());
				}
			});
		}
		getSharedPreferences().edit().putString("shoping_cart", shoppingCart.toString()).commit();
		// A non-empty cart records when it last changed, and an empty cart removes that timestamp.
		if(shoppingCart.getItems().size() > 0) {
			getSharedPreferences().edit().putLong("cart_change_date", Calendar.getInstance().getTimeInMillis()).commit();	
		} else {
			getSharedPreferences().edit().remove("cart_change_date").commit();
		}
	}

	public boolean isDbInitiated() {
		return getSharedPreferences().getBoolean("tag_db_init", false);
	}

	/**
	 * Opens and closes the helper's readable database on a background thread. The init flag is
	 * written at once with apply, without waiting for that thread.
	 */
	public void initDb() {
		Log.d("DBInit", "Init");
		new Thread() {
			@Override
			public void run() {
				DatabaseHelper db = new DatabaseHelper(ActivitySideMenu.this);
				db.getReadableDatabase();
				db.close();
			}
		}.start();
		getSharedPreferences().edit().putBoolean("tag_db_init", true).apply();
	}

	public String getLanguage() {
		// Falls back to the device's language when none has been saved.
		return getSharedPreferences().getString("language", Locale.getDefault().getLanguage());
	}

	public void saveLanguage(String language) {
		// A null language is ignored, so the saved value stays.
		if(language != null) {
			getSharedPreferences().edit().putString("language", language).commit();
		}
	}


	public void finish() {
		// Cleared before finishing, so a later dismissProgressDialog call does nothing.
		isActivityActive = false;
		super.finish();
	}
	
	public void onBackPressed() {
		isActivityActive = false;
		super.onBackPressed();
	}
	
	protected LoadingDialog progressDialog;

	public void dismissProgressDialog() {
		// Synchronized with showProgressDialog. Dismisses only while the dialog is showing and the
		// activity is active.
		synchronized (this) {
			if (isProgressDialogShowing() && isActivityActive) {
				progressDialog.dismiss();
			}
		}
	}

	public void showProgressDialog() {
		synchronized (this) {
			// Any earlier dialog is dismissed and dropped. The new one has not been shown yet, so
			// the check below always leads to show().
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = new LoadingDialog(this);
			if (!isProgressDialogShowing()) {
				progressDialog.show();
			}
		}
	}

	public void formatAndSetPriceText(String text) {
		// Longer price strings are split onto two lines at the position of "{1}" in the currency
		// format. For example, format "${1}" and text "$1,234.56" give index 1, so "$" becomes the
		// first line. Commas are dropped, leaving "1234.56" on the second line, and the text
		// size is set to 15dp.
		if(text.length() > 6) {
			// Requires the currency format to contain "{1}". Text of six characters or fewer, such
			// as "$12.50", skips this block and keeps one line at the current size.
			String firstPart = text.substring(0, currency.getFormat().indexOf("{1}"));
			String secondPart = text.substring(currency.getFormat().indexOf("{1}")).replace(",", "");
			text = firstPart + "\n" + secondPart;
			textViewPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
		textViewPrice.setText(text);
	}

	/**
	 * Assigned in onResume and read by the search watchers and the item click handler.
	 */
	private ListView listProducts;

}
