/*
 * An ordered list of cart items that converts to and from a JSON array string. The cart is saved
 * as that string and read back with fromJson.
 */
package print.io.beans.cart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShoppingCart {

	private final ArrayList<CartItem> items = new ArrayList<CartItem>();

	public ArrayList<CartItem> getItems() {
		return items;
	}

	/** An empty or unreadable text gives an empty cart. */
	public static ShoppingCart fromJson(String jsonString) {
		ShoppingCart cart = new ShoppingCart();
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				cart.items.add(new CartItem(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// Cleared so that a failure partway, such as a non-object third element, gives an
			// empty cart rather than a partial one.
			cart.items.clear();
		}
		return cart;
	}

	/** A JSON array of the items: each item's text is a JSON object. */
	@Override
	public String toString() {
		// ArrayList prints "[a, b]" with each item's JSON text, which is a JSON array fromJson can
		// read.
		return items.toString();
	}
}
