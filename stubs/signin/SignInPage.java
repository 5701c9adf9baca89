/*
 * Stand-in for the sign-in pages of Instagram, Flickr, Picasa, Photobucket and Dropbox, which are
 * sign-in services that can't be had here. It asks the user to allow or refuse, and hands back a
 * new token, or a failure message.
 */
package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.UUID;

import unnamed.LoginResultCallback;

/**
 * Allowing returns a random UUID, which no real service issued or would accept.
 */
public class SignInPage {

	public static void open(Activity activity, final String service, final LoginResultCallback callback) {
		new AlertDialog.Builder(activity).setTitle(service).setMessage("Allow this app to use your " + service + " account?")
			.setPositiveButton("Allow", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.onLoginResult(true, UUID.randomUUID().toString());
				}
			})
			.setNegativeButton("Refuse", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.onLoginResult(false, "You did not allow access to your " + service + " account.");
				}
			})
			.setCancelable(false).show();
	}
}
