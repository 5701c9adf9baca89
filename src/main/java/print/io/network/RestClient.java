/*
 * Blocking HTTP GET client for the shop's API. Every call goes through get, which appends the path
 * and encoded query parameters to the base URL and returns the whole body as text. The public
 * methods parse that text into bean lists or trees. A failure at any step surfaces as IOException
 * or JSONException to the caller, which must be off the UI thread.
 */
package print.io.network;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import print.io.R;
import print.io.beans.Country;
import print.io.beans.Product;
import print.io.beans.ProductVariants;
import print.io.beans.productvariants.ProductBuildOptions;

/**
 * The shop's web API. Its address is the string resource api_base_url. Every call blocks, so
 * none may run on the UI thread.
 */
public class RestClient {

	/** The raw body of the last product feed download. */
	public static String allProductsFeedString;

	/**
	 * params alternate between names and values. Example: "products", "country", "US", "language",
	 * "en" gives base + "products?country=US&language=en".
	 */
	private static String get(Context context, String path, String... params) throws IOException {
		StringBuilder url = new StringBuilder(context.getString(R.string.api_base_url)).append(path);
		for (int i = 0; i < params.length; i += 2) {
			// Only the values are URL-encoded, so names have to be URL-safe already.
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			// Any status other than 200 becomes an IOException carrying the code, the message and
			// the URL.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage() + ": " + url);
			}
			// The "\A" delimiter makes the whole body a single token, so one next() call reads all
			// of it.
			return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} finally {
			// This runs in finally, so the connection is released after success and after a throw
			// alike.
			connection.disconnect();
		}
	}

	public static ArrayList<Country> getAllCountires(Context context, String language) throws IOException, JSONException {
		// A response without a Countries array throws JSONException.
		JSONArray array = new JSONObject(get(context, "countries", "language", language)).getJSONArray("Countries");
		ArrayList<Country> countries = new ArrayList<Country>();
		for (int i = 0; i < array.length(); i++) {
			countries.add(new Country(array.getJSONObject(i)));
		}
		return countries;
	}

	public static ArrayList<Product> getAllProducts(String countryCode, String currencyCode, String language, Context context) throws IOException, JSONException {
		String feed = get(context, "products", "country", countryCode, "currency", currencyCode, "language", language);
		JSONArray array = new JSONObject(feed).getJSONArray("Products");
		ArrayList<Product> products = new ArrayList<Product>();
		for (int i = 0; i < array.length(); i++) {
			products.add(new Product(array.getJSONObject(i)));
		}
		// Assigned only after the whole feed parsed, so a bad download leaves the previous text in
		// place.
		allProductsFeedString = feed;
		return products;
	}

	public static ProductVariants getProductVariants(int productId, String countryCode, String currencyCode, String language, Context context) throws IOException, JSONException {
		return new ProductVariants(new JSONObject(get(context, "variants", "product", String.valueOf(productId), "country", countryCode, "currency", currencyCode, "language", language)));
	}

	public static ProductBuildOptions getProductBuildInfo(String sku, Context context, String language) throws IOException, JSONException {
		return new ProductBuildOptions(new JSONObject(get(context, "buildinfo", "sku", sku, "language", language)));
	}
}
