/*
 * Wraps a currency object and formats amounts with its pattern. Missing fields fall back to US
 * dollars, so an empty object still formats.
 */
package print.io.beans;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Currency {

	private final JSONObject json;

	public Currency(JSONObject json) {
		this.json = json;
	}

	public String getCode() {
		return json.optString("Code", "USD");
	}

	/** A pattern such as "${1}", where {1} stands for the amount. */
	public String getFormat() {
		return json.optString("Format", "${1}");
	}

	public String format(double amount) {
		// Example: format "${1}" and amount 1234.5 give "$1,234.50". Locale.US fixes the comma
		// grouping and the dot decimal on every device.
		return getFormat().replace("{1}", String.format(Locale.US, "%,.2f", amount));
	}

	/** Before any currency is saved, or when it can't be read, prices show in US dollars. */
	public static Currency fromJsonString(String jsonString) {
		try {
			return new Currency(new JSONObject(jsonString));
		} catch (JSONException e) {
			// An empty object makes every getter return its default.
			return new Currency(new JSONObject());
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
