/*
 * Keeps the Instagram token under a single preference key: Utils.login stores it, logout removes
 * it through a blocking commit, and getAuth returns it or null.
 */
package print.io.social;

import android.app.Activity;
import android.content.Context;

import unnamed.LoginResultCallback;
import unnamed.Utils;

/** The user's Instagram sign-in: a token in the SDK's preferences, null when logged out. */
public class Instagram {

	public static void login(Activity activity, LoginResultCallback callback) {
		Utils.login(activity, "Instagram", "token_instagram", callback);
	}

	public static void logout(Context context) {
		Utils.getPreferences(context).edit().remove("token_instagram").commit();
	}

	public static String getAuth(Context context) {
		return Utils.getPreferences(context).getString("token_instagram", null);
	}
}
