/*
 * Drives the About screen's sign-in rows through Robolectric. Each photo service is refused, then
 * allowed, then logged out, and the row's label and left icon are checked after each step.
 * Facebook is logged in by opening a session with a test token. answer clicks a button of the
 * latest dialog, runs queued main-looper work, and then returns the message of whichever dialog is
 * latest after that.
 */
package print.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends SdkTestBase {

	private static String answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static int leftIcon(TextView view) {
		return resId(view.getCompoundDrawables()[0]);
	}

	@Test
	public void logsInAndOutOfEachPhotoService() {
		// Each row holds a service's view id, its success message string, and its logged-in and
		// logged-out icons, read as service[0] to service[3].
		int[][] services = {
			{R.id.textview_instagram, R.string.success_login_instagram, R.drawable.icon_instagram_white, R.drawable.icon_instagram_transparent},
			{R.id.textview_flickr, R.string.success_login_flickr, R.drawable.icon_flickr_white, R.drawable.icon_flickr_transparent},
			{R.id.textview_picasa, R.string.success_login_picasa, R.drawable.icon_picasa_white, R.drawable.icon_picasa_transparent},
			{R.id.textview_photobucket, R.string.success_login_photobucket, R.drawable.icon_photobucket_white, R.drawable.icon_photobucket_transparent},
			{R.id.textview_dropbox, R.string.success_login_dropbox, R.drawable.icon_dropbox_white, R.drawable.icon_dropbox_transparent}};
		ActivityController<ActivityAbout> controller = Robolectric.buildActivity(ActivityAbout.class).setup();
		for(int[] service : services) {
			TextView view = (TextView) controller.get().findViewById(service[0]);
			view.performClick();
			// The negative button refuses: the dialog shown next must start with "You did not
			// allow", and the row stays at Login.
			assertEquals(true, answer(DialogInterface.BUTTON_NEGATIVE).startsWith("You did not allow"));
			assertEquals("Login", view.getText().toString());
			view.performClick();
			assertEquals(controller.get().getString(service[1]), answer(DialogInterface.BUTTON_POSITIVE));
			assertEquals(service[2], leftIcon(view));
			// Logout is only checked after a pause and resume, so the label is expected to follow
			// resuming rather than the dialog.
			controller.pause().resume();
			assertEquals("Logout", view.getText().toString());
			view.performClick();
			assertEquals("Login", view.getText().toString());
			assertEquals(service[3], leftIcon(view));
		}
		// The Pinterest login must start no activity.
		controller.get().onClickLogInToPinterest(null);
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void logsInAndOutOfFacebook() {
		ActivityController<ActivityAbout> controller = Robolectric.buildActivity(ActivityAbout.class).setup();
		TextView facebook = (TextView) controller.get().findViewById(R.id.textview_fb);
		facebook.performClick();
		assertEquals("com.facebook.LoginActivity", shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		// The session opened by the click is closed, so the next step starts from a token made
		// here, valid for an hour (3600000 ms).
		Session.getActiveSession().closeAndClearTokenInformation();

		Session.openActiveSessionWithAccessToken(controller.get(), AccessToken.createFromExistingAccessToken("token",
				new Date(System.currentTimeMillis() + 3600000), new Date(), AccessTokenSource.TEST_USER, Arrays.asList("user_photos")), null);
		controller.pause().resume();
		assertEquals("Logout", facebook.getText().toString());
		assertEquals(R.drawable.icon_fb_white, leftIcon(facebook));
		facebook.performClick();
		idle();
		assertEquals("Login", facebook.getText().toString());
		assertEquals(R.drawable.icon_fb_transparent, leftIcon(facebook));
	}
}
