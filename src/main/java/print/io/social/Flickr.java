package print.io.social;

import android.app.Activity;
import android.content.Context;

import unnamed.LoginResultCallback;
import unnamed.Utils;

/** The user's Flickr sign-in: a token kept in the SDK's preferences. */
public class Flickr {

	public static void login(Activity activity, LoginResultCallback callback) {
		Utils.login(activity, "Flickr", "token_flickr", callback);
	}

	public static void logout(Context context) {
		Utils.getPreferences(context).edit().remove("token_flickr").commit();
	}

	/** The token, or null when logged out. */
	public static String getAuth(Context context) {
		return Utils.getPreferences(context).getString("token_flickr", null);
	}
}
