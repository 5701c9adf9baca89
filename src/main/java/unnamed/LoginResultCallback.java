/*
 * Reports whether a sign-in worked, with a message for the user.
 */
package unnamed;

public interface LoginResultCallback {
	public void onLoginResult(boolean success, String message);
}
