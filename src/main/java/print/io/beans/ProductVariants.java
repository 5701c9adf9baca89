/*
 * Parses a variants response into two lists: the product's variants and its options. Either array
 * may be missing, and its list is then left empty. The getters return these same lists, not
 * copies.
 */
package print.io.beans;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;

public class ProductVariants {

	private final ArrayList<ProductVariant> productVariants = new ArrayList<ProductVariant>();
	private final ArrayList<ProductOption> productOptions = new ArrayList<ProductOption>();

	public ProductVariants(JSONObject json) {
		JSONArray variants = json.optJSONArray("ProductVariants");
		// The null check in the loop condition lets a missing array skip the loop.
		for (int i = 0; variants != null && i < variants.length(); i++) {
			productVariants.add(new ProductVariant(variants.optJSONObject(i)));
		}
		JSONArray options = json.optJSONArray("ProductOptions");
		for (int i = 0; options != null && i < options.length(); i++) {
			productOptions.add(new ProductOption(options.optJSONObject(i)));
		}
	}

	public ArrayList<ProductVariant> getProductVariants() {
		return productVariants;
	}

	public ArrayList<ProductOption> getProductOptions() {
		return productOptions;
	}
}
