/*
 * The launcher screen loads the feed like the all-products list, but it picks the country itself.
 * It creates the database on first use. Once the feed is in, it loads product information for the
 * details screen, and it opens that screen when the host app named a product.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

/**
 * The SDK's launcher. On a first start, with no country chosen yet, the feed is loaded for the
 * device's country. A product id given by the host app opens that product's details.
 */
public class ActivityFeaturedProducts extends ActivityAllProducts {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!isDbInitiated()) {
			initDb();
		}
	}

	@Override
	protected void loadProducts() {
		String countryCode = PIO.getCountryCode();
		// Example: with no host-app code and no saved country, a device locale of en_US sends
		// "US". The device locale is used only when both are missing.
		if(countryCode == null && selectedCountry == null) {
			countryCode = Locale.getDefault().getCountry();
		}
		getAllProducts(countryCode);
		// A null list means the feed download failed, so nothing more is loaded.
		if(productsAll == null) {
			return;
		}
		final Intent intent = new Intent(this, ActivityProductDetails.class);
		startLoadingInformations(intent, new VariantsListener() {
			public void onResult(final boolean isSuccess) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Details open only after a successful load and when the host app set a
						// product id, since -1 means none.
						if(isSuccess && PIO.getProductIdFromApp() != -1) {
							startActivity(intent);
						}
					}
				});
			}
		});
	}
}
