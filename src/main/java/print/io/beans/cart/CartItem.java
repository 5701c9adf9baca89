/*
 * One cart entry held as a JSON object with the product id, the variant's JSON text and a price.
 * The same object is what gets saved.
 */
package print.io.beans.cart;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItem {

	private final JSONObject json;

	public CartItem(JSONObject json) {
		this.json = json;
	}

	public CartItem(int productId, String productVariantString, double price) throws JSONException {
		// The variant is stored as a string, not as a nested object.
		this(new JSONObject().put("ProductId", productId).put("ProductVariant", productVariantString).put("Price", price));
	}

	public int getProductId() {
		return json.optInt("ProductId");
	}

	public String getProductVariantString() {
		return json.optString("ProductVariant");
	}

	/** -1 when the item can't be priced. */
	public double getPrice() {
		return json.optDouble("Price", -1);
	}

	/**
	 * put rejects NaN or infinite prices with JSONException. The old price then stays and the
	 * error is only printed.
	 */
	public void setPrice(double price) {
		try {
			json.put("Price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
