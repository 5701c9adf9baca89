/*
 * Top of the build-info tree returned for a SKU. It parses "Options", each option parses its
 * spaces, and each space parses its layers.
 */
package print.io.beans.productvariants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The build information of one SKU: its options, each with its spaces and their layers. */
public class ProductBuildOptions {

	private final ArrayList<ProductBuildOption> options = new ArrayList<ProductBuildOption>();

	public ProductBuildOptions(JSONObject json) {
		JSONArray array = json.optJSONArray("Options");
		for (int i = 0; array != null && i < array.length(); i++) {
			options.add(new ProductBuildOption(array.optJSONObject(i)));
		}
	}

	public ArrayList<ProductBuildOption> getOptions() {
		return options;
	}
}
