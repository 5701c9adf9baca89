/*
 * Base for every test here, run under Robolectric. All test classes share one API process, which
 * counts as ready once a connection to port 8765 succeeds. Static SDK state is reset before each
 * test, and any Facebook session is closed after it. Helpers read preferences, view texts and
 * drawable resource ids, and run the main looper.
 */
package print.io;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.Session;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import print.io.network.RestClient;

import unnamed.Utils;

/** Starts the shop's API stand-in from stubs/ once, and resets the SDK's static state around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	private static Process shopApi;

	@BeforeClass
	public static void startShopApi() throws Exception {
		// The field is static, so the process starts once per JVM even though each subclass runs
		// this method; a shutdown hook ends it.
		if(shopApi == null) {
			shopApi = new ProcessBuilder("python3", "stubs/shop_api.py").redirectErrorStream(true).redirectOutput(new File("target/shop_api.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					shopApi.destroy();
				}
			});
		}
		// Polls every 100 ms; the attempt with i == 100 rethrows, giving up after about ten
		// seconds.
		for(int i = 0; ; i++) {
			try {
				new Socket("localhost", 8765).close();
				return;
			} catch (Exception e) {
				if(i == 100) throw e;
				Thread.sleep(100);
			}
		}
	}

	@Before
	public void resetSdk() throws Exception {
		PIO.setProductIdFromApp(-1);
		PIO.setCountryCode(null);
		PIO.setSideMenuEnabled(true);
		PIO.setCountryOnFeaturedProducts(false);
		PIO.setPioCallback(null);
		PIO.setHideStatusBar(false);
		PIO.setHeaderColor(0);
		PIO.setApplicationIconId(0);
		PIO.setShowHelp(true);
		PIO.setLiveApplication(false);
		PIO.setSdkDemo(false);
		ActivitySideMenu.productsAll = null;
		ActivitySideMenu.categories = null;
		// The compare thread is private, so reflection reaches it; a running one is joined first,
		// so no work from the last test still runs when the next one starts.
		Field compareThread = ActivitySideMenu.class.getDeclaredField("productsCompareThread");
		compareThread.setAccessible(true);
		if(compareThread.get(null) != null) {
			((Thread) compareThread.get(null)).join();
			compareThread.set(null, null);
		}
		RestClient.allProductsFeedString = null;
	}

	@After
	public void closeFacebookSession() {
		if(Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
	}

	static SharedPreferences preferences() {
		return Utils.getPreferences(RuntimeEnvironment.getApplication());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI thread's tasks until the condition holds: the SDK's screens load off the UI thread. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds 20 ms apart, about ten seconds, before failing with "timed out". idle
		// runs first in each round, so results already posted land before the check.
		for(int i = 0; i < 500; i++) {
			idle();
			if(condition.call()) return;
			Thread.sleep(20);
		}
		assertTrue("timed out", false);
	}
}
