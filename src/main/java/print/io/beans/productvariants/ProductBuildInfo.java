/*
 * One layer read from build info: its type, size and overlay, straight from the JSON.
 */
package print.io.beans.productvariants;

import org.json.JSONObject;

/** One layer of a space: the user's design or the product's image. */
public class ProductBuildInfo {

	public enum ProductBuildInfoType {
		DESIGN, IMAGE
	}

	private final JSONObject json;

	public ProductBuildInfo(JSONObject json) {
		this.json = json;
	}

	public ProductBuildInfoType getType() {
		// The Type has to be exactly DESIGN or IMAGE. Any other text, or a missing key, makes
		// valueOf throw IllegalArgumentException.
		return ProductBuildInfoType.valueOf(json.optString("Type"));
	}

	public int getWidth() {
		return json.optInt("Width");
	}

	public int getHeight() {
		return json.optInt("Height");
	}

	public String getOverlayImageUrl() {
		return json.optString("OverlayImageUrl");
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
