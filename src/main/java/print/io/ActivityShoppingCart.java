/*
 * Shows the cart's items as text rows. Each resume reprices every item on a background thread.
 * Then, on the UI thread, it rebuilds the rows from the shared cart and refreshes the cart
 * display. A row holds the variant's SKU and its price in the chosen currency, or the unavailable
 * text.
 */
package print.io;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.cart.CartItem;
import print.io.beans.productvariants.ProductVariant;

/** The cart's items, repriced in the chosen currency each time the screen shows. */
public class ActivityShoppingCart extends ActivitySideMenu {

	private ListView listView;

	@Override
	protected void onResume() {
		super.onResume();
		// The list view is created on the first resume only. Later resumes reuse it and only
		// replace its adapter.
		if(listView == null) {
			listView = new ListView(this);
			((ViewGroup) findViewById(R.id.layout_content)).addView(listView);
		}
		new Thread() {
			@Override
			public void run() {
				// This blocks on the network, so it runs off the UI thread.
				calculateNewPricesForItemsInShoppingCart();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showItems();
						refreshShoppingCartGUI();
					}
				});
			}
		}.start();
	}

	private void showItems() {
		ArrayList<String> lines = new ArrayList<String>();
		for(CartItem item : shoppingCart.getItems()) {
			String sku;
			try {
				sku = new ProductVariant(new JSONObject(item.getProductVariantString())).getSku();
			} catch (JSONException e) {
				// An item whose variant text is unreadable still gets a row, with an empty SKU.
				sku = "";
			}
			// Example: SKU "A1" priced 9.5 gives "A1   $9.50". A price of -1 shows the unavailable
			// string instead.
			lines.add(sku + "   " + (item.getPrice() == -1 ? getString(R.string.unavailable) : currency.format(item.getPrice())));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}
}
