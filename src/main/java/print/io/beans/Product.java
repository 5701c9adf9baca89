/*
 * Wraps one product object from the feed and reads its fields on demand. getCategoryArray copies
 * the categories into inner objects, and toString gives back the JSON text that screens pass
 * between each other.
 */
package print.io.beans;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product {

	private final JSONObject json;

	public Product(JSONObject json) {
		this.json = json;
	}

	public int getId() {
		// A missing Id reads as 0.
		return json.optInt("Id");
	}

	public String getName() {
		return json.optString("Name");
	}

	public String getImageUrl() {
		return json.optString("ImageUrl");
	}

	public Category[] getCategoryArray() {
		JSONArray array = json.optJSONArray("Categories");
		// A missing Categories array gives an empty array rather than null.
		Category[] categories = new Category[array == null ? 0 : array.length()];
		for (int i = 0; i < categories.length; i++) {
			JSONObject category = array.optJSONObject(i);
			categories[i] = new Category(category.optInt("Id"), category.optString("Name"));
		}
		return categories;
	}

	@Override
	public String toString() {
		return json.toString();
	}

	/**
	 * Not static, so each Category is tied to the Product that created it.
	 */
	public class Category {

		private final int id;
		private final String name;

		public Category(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
