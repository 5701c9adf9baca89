/*
 * Covers what the side-menu screens do apart from sign-in: menu navigation, the country and
 * currency pickers, adding to the cart and repricing it, stored settings, price text, the progress
 * dialog and saved state. started consumes the next started activity's class name. content is the
 * first child of layout_content, and list assumes that child is a ListView.
 */
package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.SessionFlags;

public class ScreensTest extends SdkTestBase {

	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(R.id.layout_content)).getChildAt(0);
	}

	private static ListView list(Activity activity) {
		return (ListView) content(activity);
	}

	@Test
	public void menuGoesToEachScreen() {
		ActivitySideMenu activity = SideMenuTest.screen();
		activity.onClickSpecialOffers(null);
		// The menu starts screens with both CLEAR_TOP and SINGLE_TOP; peek leaves the intent
		// queued, so started on the next line still reads it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, shadowOf(activity).peekNextStartedActivity().getFlags());
		assertEquals(ActivityFeaturedProducts.class.getName(), started(activity));
		activity.onClickProducts(null);
		assertEquals(ActivityAllProducts.class.getName(), started(activity));
		activity.onClickShoppingCart(null);
		assertEquals(ActivityShoppingCart.class.getName(), started(activity));
		activity.onClickAboutHellopics(null);
		assertEquals(ActivityAbout.class.getName(), started(activity));
		activity.onClickHowItWorks(null);
		assertEquals(ActivityHowItWorks.class.getName(), started(activity));
		assertEquals(activity.getString(R.string.about_text), ((TextView) content(activity)).getText());

		ActivitySideMenu featured = Robolectric.buildActivity(ActivityFeaturedProducts.class).setup().get();
		// On the featured screen, opening the menu and then choosing that same screen starts
		// nothing and leaves the content at 0, so the click closes the menu.
		featured.onClickMenu(null);
		featured.onClickSpecialOffers(null);
		assertNull(shadowOf(featured).getNextStartedActivity());
		assertEquals(0, featured.getSlidingMenu().getChildAt(1).getTranslationX(), 0);
	}

	@Test
	public void pickersSaveTheChoiceAndCloseTheAskingScreen() throws Exception {
		ActivitySideMenu activity = SideMenuTest.screen();
		activity.onClickChangeCountry(null);
		IntentForResult country = shadowOf(activity).getNextStartedActivityForResult();
		// The country picker is started for a result, and its intent must also carry request code
		// 65535 in the request_code extra.
		assertEquals(65535, country.intent.getIntExtra("request_code", 0));
		// A cancelled result leaves the asking screen open; the OK result checked next finishes
		// it.
		shadowOf(activity).receiveResult(country.intent, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		activity.onClickChangeCurrency(null);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());

		ActivityCurrency currencyPicker = Robolectric.buildActivity(ActivityCurrency.class).setup().get();
		// The pickers fill their lists off the UI thread, so the test waits for three rows. In the
		// test data, currency row 1 is GBP and country row 2 is DE.
		waitFor(() -> list(currencyPicker).getCount() == 3);
		list(currencyPicker).performItemClick(null, 1, 0);
		assertTrue(preferences().getString("currency", "").contains("GBP"));
		assertEquals(Activity.RESULT_OK, shadowOf(currencyPicker).getResultCode());

		ActivityCountry countryPicker = Robolectric.buildActivity(ActivityCountry.class).setup().get();
		waitFor(() -> list(countryPicker).getCount() == 3);
		list(countryPicker).performItemClick(null, 2, 0);
		waitFor(() -> countryPicker.isFinishing());
		assertEquals("DE", countryPicker.selectedCountry.getCode());
		// Picking a country also stores that country's currency, here EUR for DE.
		assertTrue(preferences().getString("currency", "").contains("EUR"));
		assertEquals(Activity.RESULT_OK, shadowOf(countryPicker).getResultCode());
	}

	@Test
	public void detailsAddToCartAndCartReprices() throws Exception {
		int[] heard = {0};
		// heard keeps the last count passed to the PIO callback: 1 after one add, unchanged when
		// the cart opens, and 0 once the cart is emptied.
		PIO.setPioCallback(count -> heard[0] = count);
		preferences().edit().putString("country", ShopTest.US).commit();
		ActivityProductDetails details = Robolectric.buildActivity(ActivityProductDetails.class, new Intent().putExtra("product", "{\"Id\":1}")).setup().get();
		waitFor(() -> details.textViewPrice.getText().length() > 0);
		assertEquals("$12.00", details.textViewPrice.getText().toString());
		details.onClickAddToCart(null);
		idle();
		assertEquals(1, heard[0]);
		assertEquals("1", text(details, R.id.textview_overlay_num_items));
		assertTrue(preferences().contains("cart_change_date"));

		// Replacing the closing bracket appends an item whose SKU is gone to the saved cart JSON.
		// The cart screen lists it as unavailable but still counts it, giving 2.
		String cart = preferences().getString("shoping_cart", "").replace("]", ",{\"ProductVariant\":\"{\\\"Sku\\\":\\\"gone\\\"}\",\"Price\":3}]");
		preferences().edit().putString("currency", "{\"Format\":\"£{1}\",\"Code\":\"GBP\"}").putString("shoping_cart", cart).commit();
		ActivityShoppingCart cartScreen = Robolectric.buildActivity(ActivityShoppingCart.class).setup().get();
		waitFor(() -> list(cartScreen).getAdapter() != null);
		// "$12.00" becomes "£9.60" once GBP is stored, so the cart reprices items in the stored
		// currency instead of keeping the saved price.
		assertEquals("poster-12x18   £9.60", list(cartScreen).getAdapter().getItem(0));
		assertEquals("gone   unavailable", list(cartScreen).getAdapter().getItem(1));
		assertEquals("2", text(cartScreen, R.id.sidemenu_cart_num));
		assertEquals(1, heard[0]);

		cartScreen.shoppingCart.getItems().clear();
		cartScreen.saveShopingCart();
		idle();
		assertEquals(0, heard[0]);
		// Saving an empty cart reports 0 and removes cart_change_date, which the add had set.
		assertFalse(preferences().contains("cart_change_date"));
	}

	@Test
	public void keepsPreferences() {
		PIO.setCountryOnFeaturedProducts(true);
		PIO.setCountryCode("GB");
		ActivitySideMenu activity = SideMenuTest.screen();
		assertEquals(100, activity.getSideBarOffset());
		activity.setSideBarOffset(80);
		assertEquals(80, activity.getSideBarOffset());
		activity.setCountry("GB");
		assertEquals("GB", activity.getCountry());
		activity.saveLanguage("de");
		activity.saveLanguage(null);
		assertEquals("de", activity.getLanguage());
		activity.selectedCountry = print.io.beans.Country.fromJsonString(ShopTest.US);
		activity.saveCurrentCountry();
		assertTrue(preferences().getString("country", "").contains("US"));
		// GB was set through PIO before the screen opened, yet after these calls getCountryCode is
		// expected to be null.
		assertNull(PIO.getCountryCode());
	}

	@Test
	public void priceTextLoadingDialogAndSavedState() {
		ActivitySideMenu activity = SideMenuTest.screen();
		activity.textViewPrice = new android.widget.TextView(activity);
		activity.formatAndSetPriceText("$1,234,567.89");
		// Grouping commas are dropped and the symbol goes on its own line: "$1,234,567.89" becomes
		// "$\n1234567.89".
		assertEquals("$\n1234567.89", activity.textViewPrice.getText().toString());
		activity.showProgressDialog();
		assertTrue(activity.isProgressDialogShowing());
		activity.onPause();
		assertFalse(activity.isProgressDialogShowing());

		// The flag is set before saving and cleared before restoring, so it can only read true
		// again if the Bundle carried it.
		SessionFlags.pendingPublishReauthorization = true;
		Bundle state = new Bundle();
		activity.onSaveInstanceState(state);
		SessionFlags.pendingPublishReauthorization = false;
		activity.onRestoreInstanceState(state);
		assertTrue(SessionFlags.pendingPublishReauthorization);
	}
}
