/*
 * Lists the feed's products in the content area. The first resume starts a background thread that
 * fills the shared productsAll list while a progress dialog shows. showProducts then posts to the
 * UI thread, which dismisses the dialog and builds a fresh adapter. A later feed change from the
 * base screen's listener replaces productsAll and redraws the list the same way. A tapped row
 * opens the details screen, passing the product as text.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.ArrayList;

import print.io.beans.Product;

import unnamed.ProductListAdapter;

/** Every product of the feed; a tap opens its details. A changed feed replaces the list. */
public class ActivityAllProducts extends ActivitySideMenu {

	protected ListView listView;
	/**
	 * This is per instance, so a recreated screen loads again.
	 */
	private boolean loadingStarted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		((ViewGroup) findViewById(R.id.layout_content)).addView(listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				Intent intent = new Intent(ActivityAllProducts.this, ActivityProductDetails.class);
				// The details screen parses this extra as a JSON object, so the item's text has to
				// be product JSON.
				intent.putExtra("product", listView.getAdapter().getItem(i).toString());
				startActivity(intent);
			}
		});
		setOnProductsListChangeListener(new ProductsListChangeListener() {
			public void onProductsChanged(ArrayList<Product> newProducts) {
				// The listener may fire on any thread, and showProducts posts to the UI thread
				// either way.
				productsAll = newProducts;
				showProducts();
			}
		});
	}

	// Loading starts once, after onResume has read the saved country and currency, which loading
	// may change.
	@Override
	protected void onResume() {
		super.onResume();
		if(!loadingStarted) {
			loadingStarted = true;
			showProgressDialog();
			new Thread() {
				@Override
				public void run() {
					loadProducts();
					showProducts();
				}
			}.start();
		}
	}

	/** Runs off the UI thread. */
	protected void loadProducts() {
		getAllProducts(PIO.getCountryCode());
	}

	private void showProducts() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				// When productsAll is still null, loading failed or gave nothing. The dialog still
				// closes and the old adapter stays.
				if(productsAll != null) {
					listView.setAdapter(new ProductListAdapter(ActivityAllProducts.this, productsAll, 70, -1));
				}
			}
		});
	}
}
