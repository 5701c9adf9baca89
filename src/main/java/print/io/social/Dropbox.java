/*
 * Stores the Dropbox token in the SDK's preferences under one key: login passes that key to the
 * shared Utils.login, logout removes it with a synchronous commit, and getAuth reads it back as
 * null when it is absent.
 */
package print.io.social;

import android.app.Activity;
import android.content.Context;

import unnamed.LoginResultCallback;
import unnamed.Utils;

/** The user's Dropbox sign-in: a token in the SDK's preferences, null when logged out. */
public class Dropbox {

	public static void login(Activity activity, LoginResultCallback callback) {
		Utils.login(activity, "Dropbox", "token_dropbox", callback);
	}

	public static void logout(Context context) {
		Utils.getPreferences(context).edit().remove("token_dropbox").commit();
	}

	public static String getAuth(Context context) {
		return Utils.getPreferences(context).getString("token_dropbox", null);
	}
}
