package unnamed;

import android.app.Activity;
import android.content.Context;

/** The user's Photobucket sign-in: a token kept in the SDK's preferences. */
public class PhotobucketHelper {

	public static void login(Activity activity, PhotobucketCallbacks.LoginResultListener callback) {
		Utils.login(activity, "Photobucket", "token_photobucket", callback);
	}

	public static void logout(Context context) {
		Utils.getPreferences(context).edit().remove("token_photobucket").commit();
	}

	/** The token, or null when logged out. */
	public static String getAuth(Context context) {
		return Utils.getPreferences(context).getString("token_photobucket", null);
	}
}
