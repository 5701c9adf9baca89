/*
 * Login, logout and getAuth share the key "token_photobucket". Utils.login stores the token there
 * when sign-in succeeds, logout deletes it with a synchronous commit, and getAuth reads it back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/** The user's Photobucket sign-in: a token in the SDK's preferences, null when logged out. */
public class PhotobucketHelper {

	public static void login(Activity activity, PhotobucketCallbacks.LoginResultListener callback) {
		Utils.login(activity, "Photobucket", "token_photobucket", callback);
	}

	public static void logout(Context context) {
		Utils.getPreferences(context).edit().remove("token_photobucket").commit();
	}

	public static String getAuth(Context context) {
		return Utils.getPreferences(context).getString("token_photobucket", null);
	}
}
