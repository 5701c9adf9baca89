/*
 * Wraps one variant object. The SKU is read directly, and the price is read through a PriceInfo
 * built fresh on each call.
 */
package print.io.beans.productvariants;

import org.json.JSONObject;

public class ProductVariant {

	private final JSONObject json;

	public ProductVariant(JSONObject json) {
		this.json = json;
	}

	public String getSku() {
		return json.optString("Sku");
	}

	public PriceInfo getPriceInfo() {
		return new PriceInfo(json.optJSONObject("PriceInfo"));
	}

	@Override
	public String toString() {
		return json.toString();
	}

	public static class PriceInfo {

		private final JSONObject json;

		public PriceInfo(JSONObject json) {
			this.json = json;
		}

		public double getPrice() {
			// -1 when the price is missing, the same marker that CartItem uses.
			return json.optDouble("Price", -1);
		}
	}
}
