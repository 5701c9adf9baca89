/*
 * Only nests a login listener that adds nothing to the base callback.
 */
package unnamed;

public class PhotobucketCallbacks {

	public interface LoginResultListener extends LoginResultCallback {
	}
}
