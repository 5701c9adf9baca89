/*
 * Finds the launcher activity through the package manager and waits, as productsScreen does, until
 * it lists the feed. It then prints the visible view tree, one view per line.
 */
package print.io;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK's launcher, as the manifest names it, against the shop API stand-in, and prints
 * the views that the screen shows: mvn -q test -Dtest=Start
 */
public class Start extends SdkTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void launcher() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("print.io");
		print(ShopTest.productsScreen((Class<ActivityAllProducts>) Class.forName(launch.getComponent().getClassName())).getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with its whole subtree.
		if(view.getVisibility() != View.VISIBLE) return;
		// Each line holds the indent, the class name, the id's entry name when the id is positive,
		// and any text. Images add the drawable's resource name, or "downloaded image" when resId
		// gives -1.
		String line = indent + view.getClass().getSimpleName() + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "");
		if(view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
		if(view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int image = resId(((ImageView) view).getDrawable());
			line += image == -1 ? " [downloaded image]" : " [" + view.getResources().getResourceEntryName(image) + "]";
		}
		System.out.println(line);
		for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
