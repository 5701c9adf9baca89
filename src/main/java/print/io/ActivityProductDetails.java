/*
 * Shows one product, parsed from the JSON text in the "product" extra. A background thread asks
 * getProductVariants for its variants. On success it posts showPrice, which builds productVariant
 * from the variant extras and formats its price in the chosen currency. Until then productVariant
 * is null, and add-to-cart does nothing. Adding appends a CartItem to the shared cart, saves the
 * cart, then refreshes the cart display.
 */
package print.io;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.productvariants.ProductVariant;

/** A product, given as the "product" extra, with its first variant's price; it can go to the cart. */
public class ActivityProductDetails extends ActivitySideMenu {

	private Product product;
	private ProductVariant productVariant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.product_details, (ViewGroup) findViewById(R.id.layout_content));
		// textViewPrice is a field of the base screen, set once the layout is inflated into the
		// content area.
		textViewPrice = (TextView) findViewById(R.id.text_view_price);
		try {
			// Text that is not a readable JSON object closes the screen at once.
			product = new Product(new JSONObject(getIntent().getStringExtra("product")));
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
			return;
		}
		((TextView) findViewById(R.id.text_view_product_name)).setText(product.getName());
		new Thread() {
			@Override
			public void run() {
				// This runs off the UI thread. Its results land as extras in this screen's intent,
				// which showPrice reads back.
				getProductVariants(product, getIntent(), new VariantsListener() {
					public void onResult(boolean isSuccess) {
						if(isSuccess) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showPrice();
								}
							});
						}
					}
				});
			}
		}.start();
	}

	// getProductVariants gives one chosen variant for some products, and every variant for others.
	private void showPrice() {
		String variant = getIntent().getStringExtra("product_variant");
		ArrayList<String> variants = getIntent().getStringArrayListExtra("product_variants_string_array");
		try {
			// A single chosen variant wins. Otherwise the first variant in the list supplies the
			// price; with three variants, the first one's price shows.
			productVariant = new ProductVariant(new JSONObject(variant != null ? variant : variants.get(0)));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Example: a price of 12.5 with format "${1}" gives "$12.50".
		formatAndSetPriceText(currency.format(productVariant.getPriceInfo().getPrice()));
	}

	public void onClickAddToCart(View v) {
		if(productVariant == null) {
			return;
		}
		try {
			// The variant is stored as its JSON text, together with the price at the moment of
			// adding.
			shoppingCart.getItems().add(new CartItem(product.getId(), productVariant.toString(), productVariant.getPriceInfo().getPrice()));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The cart is saved before the display refreshes, so the stored cart matches what the
		// display shows.
		saveShopingCart();
		refreshShoppingCartGUI();
	}
}
