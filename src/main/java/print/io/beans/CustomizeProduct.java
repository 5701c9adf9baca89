/*
 * Bundles the design area's id, size and overlay with its image and design layers. toJson writes
 * them as one object. Each layer is copied by reparsing its JSON text.
 */
package print.io.beans;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.productvariants.ProductBuildInfo;

/** What the customisation screen needs: the design area's size and overlay, and both layers. */
public class CustomizeProduct {

	private final String id;
	private final int width;
	private final int height;
	private final String overlayImageUrl;
	private final ProductBuildInfo imageLayer;
	private final ProductBuildInfo designLayer;

	public CustomizeProduct(String id, int width, int height, String overlayImageUrl, ProductBuildInfo imageLayer, ProductBuildInfo designLayer) {
		this.id = id;
		this.width = width;
		this.height = height;
		this.overlayImageUrl = overlayImageUrl;
		this.imageLayer = imageLayer;
		this.designLayer = designLayer;
	}

	public JSONObject toJson() throws JSONException {
		// With a null image layer, org.json's put drops the ImageLayer key. designLayer has no
		// such check and has to be non-null.
		return new JSONObject().put("Id", id).put("Width", width).put("Height", height).put("OverlayImageUrl", overlayImageUrl)
				.put("ImageLayer", imageLayer == null ? null : new JSONObject(imageLayer.toString()))
				.put("DesignLayer", new JSONObject(designLayer.toString()));
	}
}
