package unnamed;

import android.app.Activity;
import android.content.Context;

/** The user's Picasa sign-in: a token kept in the SDK's preferences. */
public class PicasaHelper {

	public static void login(Activity activity, LoginResultCallback callback) {
		Utils.login(activity, "Picasa", "token_picasa", callback);
	}

	public static void logout(Context context) {
		Utils.getPreferences(context).edit().remove("token_picasa").commit();
	}

	/** The token, or null when logged out. */
	public static String getAuth(Context context) {
		return Utils.getPreferences(context).getString("token_picasa", null);
	}
}
