/*
 * Login, logout and getAuth share the key "token_picasa". Utils.login stores the token there once
 * sign-in succeeds, logout deletes it with a synchronous commit, and getAuth reads it back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/** The user's Picasa sign-in: a token in the SDK's preferences, null when logged out. */
public class PicasaHelper {

	public static void login(Activity activity, LoginResultCallback callback) {
		Utils.login(activity, "Picasa", "token_picasa", callback);
	}

	public static void logout(Context context) {
		Utils.getPreferences(context).edit().remove("token_picasa").commit();
	}

	public static String getAuth(Context context) {
		return Utils.getPreferences(context).getString("token_picasa", null);
	}
}
