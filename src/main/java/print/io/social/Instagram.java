package print.io.social;

import android.app.Activity;
import android.content.Context;

import unnamed.LoginResultCallback;
import unnamed.Utils;

/** The user's Instagram sign-in: a token kept in the SDK's preferences. */
public class Instagram {

	public static void login(Activity activity, LoginResultCallback callback) {
		Utils.login(activity, "Instagram", "token_instagram", callback);
	}

	public static void logout(Context context) {
		Utils.getPreferences(context).edit().remove("token_instagram").commit();
	}

	/** The token, or null when logged out. */
	public static String getAuth(Context context) {
		return Utils.getPreferences(context).getString("token_instagram", null);
	}
}
