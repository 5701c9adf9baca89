/*
 * Wraps one product option object and only gives back its JSON text.
 */
package print.io.beans.productvariants;

import org.json.JSONObject;

public class ProductOption {

	private final JSONObject json;

	public ProductOption(JSONObject json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
