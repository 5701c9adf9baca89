/*
 * Wraps one country object from the countries API and reads its fields on demand. toString gives
 * back the JSON text, which fromJsonString parses again.
 */
package print.io.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class Country {

	private final JSONObject json;

	public Country(JSONObject json) {
		this.json = json;
	}

	public String getCode() {
		// optString returns "" when a key is missing, never null.
		return json.optString("Code");
	}

	public String getName() {
		return json.optString("Name");
	}

	public String getFlagUrl() {
		return json.optString("FlagUrl");
	}

	public Currency getCurrency() {
		// Builds a new wrapper around the nested object on every call.
		return new Currency(json.optJSONObject("Currency"));
	}

	/** Null when nothing readable is saved. */
	public static Country fromJsonString(String jsonString) {
		try {
			return new Country(new JSONObject(jsonString));
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
