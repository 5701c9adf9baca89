/*
 * Reuses the currency picker's list, but with one row per country. A pick downloads that country's
 * product feed on a background thread and then returns OK.
 */
package print.io;

import print.io.beans.Country;

/** Picks the country; its currency and product feed come with it, and the result is OK. */
public class ActivityCountry extends ActivityCurrency {

	@Override
	protected void addChoice(Country country) {
		labels.add(country.getName());
		// No deduplication here: two countries with the same name give two rows, one for each
		// entry.
		choices.add(country);
	}

	@Override
	protected void onChoice(final Object choice) {
		showProgressDialog();
		new Thread() {
			@Override
			public void run() {
				getAllProducts(((Country) choice).getCode());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		}.start();
	}
}
