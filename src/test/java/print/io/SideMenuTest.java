/*
 * Checks the side menu that the screens share, with ActivityAbout as the screen. It covers
 * restoring the stored country, currency, cart and tokens, sliding the menu, and the options a
 * host sets through PIO. It also covers the information and help panels, and the links and exit
 * the menu starts.
 */
package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SideMenuTest extends SdkTestBase {

	static ActivitySideMenu screen() {
		return Robolectric.buildActivity(ActivityAbout.class).setup().get();
	}

	@Test
	public void opensScreenWithSavedStateAndTogglesMenu() throws Exception {
		// Stored state read at start: the £ symbol, a two-item cart counted in two badges, a
		// Dropbox token that shows Logout with the white icon, and a side bar offset of 60.
		preferences().edit().putString("country", "{\"Code\":\"GB\",\"FlagUrl\":\"http://localhost:8765/images/flags/GB.png\"}")
			.putString("currency", "{\"Code\":\"GBP\",\"Format\":\"£{1}\"}").putString("shoping_cart", "[{},{}]")
			.putInt("tag_sidebar_hor_offset", 60).putString("token_dropbox", "token").commit();
		ActivitySideMenu activity = screen();
		assertNull(activity.getActionBar());
		assertEquals("£", text(activity, R.id.text_view_change_currency));
		assertEquals("2", text(activity, R.id.textview_overlay_num_items));
		assertEquals("2", text(activity, R.id.sidemenu_cart_num));
		assertEquals("Logout", text(activity, R.id.textview_dropbox));
		assertEquals(R.drawable.icon_dropbox_white, resId(((TextView) activity.findViewById(R.id.textview_dropbox)).getCompoundDrawables()[0]));
		assertEquals("Login", text(activity, R.id.textview_instagram));
		ImageView flag = (ImageView) activity.findViewById(R.id.image_view_country);
		// The flag image comes from the local API, so the test waits until the placeholder is
		// replaced.
		waitFor(() -> resId(flag.getDrawable()) != R.drawable.placeholder_flag);

		View content = activity.getSlidingMenu().getChildAt(1);
		activity.onClickMenu(null);
		// Opening shifts the content by the menu width less the stored offset, e.g. 480 px wide
		// gives 420; closing returns it to 0.
		assertEquals(activity.getSlidingMenu().getWidth() - 60, content.getTranslationX(), 0);
		activity.onClickMenu(null);
		assertEquals(0, content.getTranslationX(), 0);
	}

	@Test
	public void appliesHostOptions() {
		PIO.setHideStatusBar(true);
		PIO.setHeaderColor(0xFF00AA00);
		PIO.setApplicationIconId(R.drawable.placeholder_product);
		PIO.setShowHelp(false);
		PIO.setSdkDemo(true);
		PIO.setSideMenuEnabled(false);
		ActivitySideMenu activity = screen();
		// Each host option shows up: a fullscreen window, the title bar colour, a gradient help
		// background, the given logo, hidden help and info icons, and the exit row shown.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(0xFF00AA00, ((ColorDrawable) activity.findViewById(R.id.layout_titlebar).getBackground()).getColor());
		assertTrue(activity.findViewById(R.id.layout_help).getBackground() instanceof GradientDrawable);
		assertEquals(R.drawable.placeholder_product, resId(((ImageView) activity.findViewById(R.id.imageview_top_left_logo)).getDrawable()));
		assertEquals(View.GONE, activity.findViewById(R.id.imageview_question_mark).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imageview_info).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_exit_sdk).getVisibility());
		// With the side menu disabled, onClickMenu leaves the content in place.
		activity.onClickMenu(null);
		assertEquals(0, activity.getSlidingMenu().getChildAt(1).getTranslationX(), 0);
	}

	@Test
	public void opensAndClosesInformationAndHelp() {
		ActivitySideMenu activity = screen();
		View information = activity.findViewById(R.id.item_information);
		// Change language and past orders share the information panel, showing coming_soon and
		// support_text in turn; OK closes it together with help.
		activity.onClickChangeLanguage(null);
		assertEquals(View.VISIBLE, information.getVisibility());
		assertEquals(activity.getString(R.string.coming_soon), ((TextView) information.findViewById(R.id.textview_help)).getText());
		activity.onClickPastOrders(null);
		assertEquals(activity.getString(R.string.support_text), ((TextView) information.findViewById(R.id.textview_help)).getText());
		activity.onClickHelp(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.item_help).getVisibility());
		activity.onClickOk(null);
		assertEquals(View.GONE, activity.findViewById(R.id.item_help).getVisibility());
		assertEquals(View.GONE, information.getVisibility());
	}

	@Test
	public void startsLinksOutAndExit() {
		ActivitySideMenu activity = screen();
		activity.onClickLike(null);
		assertEquals("http://www.facebook.com/ExamplePrintApp", shadowOf(activity).getNextStartedActivity().getDataString());
		// While activity checking is on, Rate our app starts nothing when no activity resolves its
		// intent. Checking is then turned off so that share and exit are recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.onClickRateOurApp(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		activity.onClickShareApp(null);
		// Share goes through a chooser, so the text sits in the wrapped intent under EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
		activity.onClickExitSDK(null);
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertEquals("ACTION_EXIT_SDK", exit.getAction());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags());
	}
}
