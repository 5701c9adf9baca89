/*
 * Downloads the countries on a background thread, then on the UI thread turns each one into a row
 * through addChoice. labels feeds the list adapter, and choices holds the object behind each row
 * at the same index. A tapped row hands its object to onChoice, which subclasses override to act
 * on a different kind of choice.
 */
package print.io;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import print.io.beans.Country;
import print.io.beans.Currency;
import print.io.network.RestClient;

/** Picks the currency of any country that the shop serves; the choice is saved and the result is OK. */
public class ActivityCurrency extends ActivitySideMenu {

	/**
	 * Stays index-aligned with labels, because a tap at row i reads choices.get(i).
	 */
	protected final ArrayList<Object> choices = new ArrayList<Object>();
	protected final ArrayList<String> labels = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView listView = new ListView(this);
		((ViewGroup) findViewById(R.id.layout_content)).addView(listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				onChoice(choices.get(i));
			}
		});
		new Thread() {
			@Override
			public void run() {
				try {
					// getLanguage and countries come from the base screen. On any failure the
					// trace is printed and the list stays empty.
					countries = RestClient.getAllCountires(ActivityCurrency.this, getLanguage());
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(Country country : countries) {
							addChoice(country);
						}
						// Views may only be touched on the UI thread, hence the post.
						listView.setAdapter(new ArrayAdapter<String>(ActivityCurrency.this, android.R.layout.simple_list_item_1, labels));
					}
				});
			}
		}.start();
	}

	protected void addChoice(Country country) {
		Currency countryCurrency = country.getCurrency();
		// A code of "USD" with format "${1}" gives the label "USD  $". The amount placeholder is
		// dropped so that only the symbol shows.
		String label = countryCurrency.getCode() + "  " + countryCurrency.getFormat().replace("{1}", "");
		// Countries that share a currency give one row, and the first country's currency object is
		// the one kept.
		if(!labels.contains(label)) {
			labels.add(label);
			choices.add(countryCurrency);
		}
	}

	protected void onChoice(Object choice) {
		// currency is the base screen's field, and saveCurrency persists it, so later prices
		// format with it.
		currency = (Currency) choice;
		saveCurrency();
		setResult(RESULT_OK);
		finish();
	}
}
