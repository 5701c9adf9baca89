/*
 * Parses one option's "Spaces" array into space objects. A missing array leaves the list empty,
 * and callers get the list itself.
 */
package print.io.beans.productvariants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductBuildOption {

	private final ArrayList<ProductBuildInfoSpace> spaces = new ArrayList<ProductBuildInfoSpace>();

	public ProductBuildOption(JSONObject json) {
		JSONArray array = json.optJSONArray("Spaces");
		for (int i = 0; array != null && i < array.length(); i++) {
			spaces.add(new ProductBuildInfoSpace(array.optJSONObject(i)));
		}
	}

	public ArrayList<ProductBuildInfoSpace> getProductBuildInfoSpaces() {
		return spaces;
	}
}
