/*
 * Process-wide static settings that the host app writes and the SDK's screens read. There is no
 * synchronisation, so values should be set on one thread before the screens start. Each getter
 * returns exactly what its setter last stored.
 */
package print.io;

/**
 * The host app's settings for the SDK, set before it starts the SDK's launcher. A product id of -1,
 * a header colour or icon id of 0 mean none. The country code is used once on the featured
 * products screen when isCountryOnFeaturedProducts.
 */
public class PIO {

	public interface PioCallback {
		public void onCartChange(int numberOfItems);
	}

	/**
	 * -1 means no product was given. The featured screen opens details only when this is not -1.
	 */
	private static int productIdFromApp = -1;
	/**
	 * Null means unset. The featured screen then falls back to a saved country or the device
	 * locale.
	 */
	private static String countryCode;
	/**
	 * On by default, like showHelp, while every other flag starts off.
	 */
	private static boolean sideMenuEnabled = true;
	private static boolean countryOnFeaturedProducts;
	/**
	 * Null until the host app sets one, so callers have to check before notifying.
	 */
	private static PioCallback pioCallback;
	private static boolean hideStatusBar;
	/**
	 * 0 means no header colour was given.
	 */
	private static int headerColor;
	/**
	 * 0 means no icon was given.
	 */
	private static int applicationIconId;
	private static boolean showHelp = true;
	private static boolean liveApplication;
	private static boolean sdkDemo;

	public static int getProductIdFromApp() {
		return productIdFromApp;
	}

	public static void setProductIdFromApp(int productId) {
		productIdFromApp = productId;
	}

	public static String getCountryCode() {
		return countryCode;
	}

	public static void setCountryCode(String code) {
		countryCode = code;
	}

	public static boolean isSideMenuEnabled() {
		return sideMenuEnabled;
	}

	public static void setSideMenuEnabled(boolean enabled) {
		sideMenuEnabled = enabled;
	}

	public static boolean isCountryOnFeaturedProducts() {
		return countryOnFeaturedProducts;
	}

	public static void setCountryOnFeaturedProducts(boolean onFeaturedProducts) {
		countryOnFeaturedProducts = onFeaturedProducts;
	}

	public static PioCallback getPioCallback() {
		return pioCallback;
	}

	public static void setPioCallback(PioCallback callback) {
		pioCallback = callback;
	}

	public static boolean isHideStatusBar() {
		return hideStatusBar;
	}

	public static void setHideStatusBar(boolean hide) {
		hideStatusBar = hide;
	}

	public static int getHeaderColor() {
		return headerColor;
	}

	public static void setHeaderColor(int color) {
		headerColor = color;
	}

	public static int getApplicationIconId() {
		return applicationIconId;
	}

	public static void setApplicationIconId(int iconId) {
		applicationIconId = iconId;
	}

	public static boolean isShowHelp() {
		return showHelp;
	}

	public static void setShowHelp(boolean show) {
		showHelp = show;
	}

	public static boolean isLiveApplication() {
		return liveApplication;
	}

	public static void setLiveApplication(boolean live) {
		liveApplication = live;
	}

	public static boolean isSdkDemo() {
		return sdkDemo;
	}

	public static void setSdkDemo(boolean demo) {
		sdkDemo = demo;
	}
}
