/*
 * Parses one space's "Layers" array into layer objects. A missing array gives an empty list, and
 * the getter returns that same list.
 */
package print.io.beans.productvariants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductBuildInfoSpace {

	private final ArrayList<ProductBuildInfo> layers = new ArrayList<ProductBuildInfo>();

	public ProductBuildInfoSpace(JSONObject json) {
		JSONArray array = json.optJSONArray("Layers");
		for (int i = 0; array != null && i < array.length(); i++) {
			layers.add(new ProductBuildInfo(array.optJSONObject(i)));
		}
	}

	public ArrayList<ProductBuildInfo> getProductBuildInfos() {
		return layers;
	}
}
