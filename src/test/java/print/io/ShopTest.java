/*
 * Checks how the shop screens load data from the API process on port 8765. A first start picks a
 * country and stores the feed and categories, a cached feed is listed and then refreshed, and a
 * new country code switches the currency. A host product id opens that product, each product kind
 * fills an intent, and search filters the menu list. productsScreen waits until the whole
 * four-product feed is listed; product looks up an id in the static productsAll.
 */
package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import print.io.beans.Product;

public class ShopTest extends SdkTestBase {

	/**
	 * A stored country as JSON; its format turns an amount into text such as "$12.00".
	 */
	static final String US = "{\"Code\":\"US\",\"Currency\":{\"Code\":\"USD\",\"Format\":\"${1}\"}}";

	/** A products screen, once it lists the whole feed. */
	static ActivityAllProducts productsScreen(Class<? extends ActivityAllProducts> screen) throws Exception {
		ActivityAllProducts activity = Robolectric.buildActivity(screen).setup().get();
		waitFor(() -> activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() == 4);
		return activity;
	}

	private static Product product(int id) {
		for(Product product : ActivitySideMenu.productsAll) {
			if(product.getId() == id) return product;
		}
		return null;
	}

	@Test
	public void firstStartLoadsCountryFeedAndCategories() throws Exception {
		ActivitySideMenu activity = productsScreen(ActivityFeaturedProducts.class);
		assertEquals("US", activity.selectedCountry.getCode());
		assertTrue(preferences().getString("products_all", "").contains("Phone case"));
		String names = "";
		for(Product.Category category : ActivitySideMenu.categories) {
			names += category.getName() + ",";
		}
		// Three categories in this order, the last named All.
		assertEquals("Cases,Wall art,All,", names);
		waitFor(() -> activity.isDbInitiated() && activity.getDatabasePath("print_io.db").exists());
		assertFalse(activity.isProgressDialogShowing());
	}

	@Test
	public void cachedFeedIsListedThenRefreshed() throws Exception {
		// The cached feed has one product in category 2 plus an entry, 5, that is not an object.
		// It still yields two categories, and the stored feed is then replaced by the fresh one
		// with "Phone case".
		preferences().edit().putString("country", US).putString("products_all", "{\"Products\":[{\"Name\":\"Old\",\"Categories\":[{\"Id\":2}]},5]}").commit();
		productsScreen(ActivityAllProducts.class);
		assertEquals(2, ActivitySideMenu.categories.size());
		assertTrue(preferences().getString("products_all", "").contains("Phone case"));
	}

	@Test
	public void countryCodeThatDiffersSwitchesCountryAndCurrency() throws Exception {
		ActivitySideMenu activity = productsScreen(ActivityFeaturedProducts.class);
		// Emptying the stored feed means the four products and three categories checked next come
		// from the request for "de".
		preferences().edit().putString("products_all", "{\"Products\":[]}").commit();
		activity.getAllProducts("de");
		idle();
		assertEquals(3, ActivitySideMenu.categories.size());
		assertEquals("DE", activity.selectedCountry.getCode());
		assertTrue(preferences().getString("currency", "").contains("EUR"));
		assertEquals(" €", text(activity, R.id.text_view_change_currency));
		assertEquals(4, ActivitySideMenu.productsAll.size());
	}

	@Test
	public void hostProductIdOpensThatProduct() throws Exception {
		PIO.setProductIdFromApp(62);
		boolean[] result = {true};
		// With a host product id set, startLoadingInformations reports false. The featured screen
		// is then expected to open the details of product 62, a Canvas, with a canvas price of 30.
		SideMenuTest.screen().startLoadingInformations(new Intent(), isSuccess -> result[0] = isSuccess);
		assertFalse(result[0]);
		ActivitySideMenu activity = Robolectric.buildActivity(ActivityFeaturedProducts.class).setup().get();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityProductDetails.class.getName(), details.getComponent().getClassName());
		assertTrue(details.getStringExtra("product").contains("Canvas"));
		assertEquals(30.0, details.getDoubleExtra("selected_canvas_price", 0), 0);
	}

	@Test
	public void eachProductKindFillsTheIntent() throws Exception {
		ActivitySideMenu activity = productsScreen(ActivityFeaturedProducts.class);
		boolean[] result = new boolean[1];
		Intent customisable = new Intent();
		// Product 49 is customisable, so its intent gets customize_product JSON. Product 1 gets
		// variant and option lists of 2 and 1 entries, and product 50 reports failure.
		activity.getProductVariants(product(49), customisable, isSuccess -> result[0] = isSuccess);
		assertTrue(result[0]);
		JSONObject customize = new JSONObject(customisable.getStringExtra("customize_product"));
		assertEquals(640, customize.getInt("Width"));
		assertEquals("IMAGE", customize.getJSONObject("ImageLayer").getString("Type"));

		Intent other = new Intent();
		activity.getProductVariants(product(1), other, isSuccess -> result[0] = isSuccess);
		assertEquals(2, other.getStringArrayListExtra("product_variants_string_array").size());
		assertEquals(1, other.getStringArrayListExtra("product_options_string_array").size());

		activity.getProductVariants(product(50), new Intent(), isSuccess -> result[0] = isSuccess);
		assertFalse(result[0]);
	}

	@Test
	public void searchFiltersProductsAndOpensOne() throws Exception {
		ActivitySideMenu activity = productsScreen(ActivityFeaturedProducts.class);
		ListView list = (ListView) activity.findViewById(R.id.list_view_side_menu);
		((TextView) activity.findViewById(R.id.edittext_search)).setText("CASE");
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, activity.findViewById(R.id.scroll_view_side_menu).getVisibility());
		assertEquals("CASE", text(activity, R.id.edittext_search1));
		list.performItemClick(null, 1, 0);
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("product").contains("Tablet case"));
		// Clearing empties the search, shows the menu again and hides the list layout.
		activity.onClickClearText(null);
		assertEquals("", text(activity, R.id.edittext_search));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view_side_menu).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_for_listview).getVisibility());
	}
}
