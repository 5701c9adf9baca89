/*
 * Static helpers: the SDK's private preferences file, which the service helpers and the tests
 * share, an alert with only an OK button, and a sign-in flow that stores the returned token before
 * reporting back.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import signin.SignInPage;

public class Utils {

	/** The SDK's own preferences. */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("print_io", Context.MODE_PRIVATE);
	}

	public static void showMessage(Context context, String message, String title, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, onOk).show();
	}

	/**
	 * Opens the service's sign-in page. When the user allows, the page hands back a token, which is
	 * kept in the preferences under tokenKey; when the user refuses, the page's message is passed on.
	 */
	public static void login(final Activity activity, String service, final String tokenKey, final LoginResultCallback callback) {
		SignInPage.open(activity, service, new LoginResultCallback() {

			@Override
			public void onLoginResult(boolean success, String message) {
				if(success) {
					// On success the message is the token, so it is written before the caller's
					// callback runs, and getAuth already finds it there.
					getPreferences(activity).edit().putString(tokenKey, message).commit();
				}
				// The caller gets a null message on success, so the token itself is never passed
				// on.
				callback.onLoginResult(success, success ? null : message);
			}
		});
	}
}
