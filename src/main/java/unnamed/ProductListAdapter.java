/*
 * Backs a filterable product list: the constructor keeps the products of one category, getView
 * shows each one's name and thumbnail, and the filter narrows the list by name. Two lists are
 * kept. products is fixed after construction; shownProducts starts as that same list and is
 * replaced by each filter result, so every count, item and id the list asks for comes from the
 * latest filter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import print.io.R;
import print.io.beans.Product;

/** Products with their thumbnails, filtered by the typed text. */
public class ProductListAdapter extends BaseAdapter implements Filterable {

	private final Context context;
	private final ImageLoader imageLoader;
	private final int thumbnailSize;
	private final ArrayList<Product> products = new ArrayList<Product>();
	private ArrayList<Product> shownProducts;

	/** categoryId -1 lists the products of every category. */
	public ProductListAdapter(Context context, ArrayList<Product> products, int thumbnailSize, int categoryId) {
		this.context = context;
		this.imageLoader = new ImageLoader(context);
		this.thumbnailSize = thumbnailSize;
		for (Product product : products) {
			// Only a product's first category is compared, and a product with no categories is
			// kept only when categoryId is -1; e.g. categories [3, 5] with categoryId 5 leave the
			// product out.
			if (categoryId == -1 || (product.getCategoryArray().length > 0 && product.getCategoryArray()[0].getId() == categoryId)) {
				this.products.add(product);
			}
		}
		shownProducts = this.products;
	}

	@Override
	public int getCount() {
		return shownProducts.size();
	}

	@Override
	public Product getItem(int position) {
		return shownProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows are reused, so name and image are set again on every call, not only after
		// inflating.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false);
		}
		Product product = getItem(position);
		((TextView) view.findViewById(R.id.text_view_product_name)).setText(product.getName());
		imageLoader.load(product.getImageUrl(), (ImageView) view.findViewById(R.id.image_view_product), R.drawable.placeholder_product, thumbnailSize);
		return view;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence text) {
				// Matching is a case-insensitive substring test in the default locale, so "CASE"
				// matches "Phone case". It always runs over the full list, not over the last
				// result, and empty text matches every product.
				String typed = text.toString().toLowerCase(Locale.getDefault());
				ArrayList<Product> matches = new ArrayList<Product>();
				for (Product product : products) {
					if (product.getName().toLowerCase(Locale.getDefault()).contains(typed)) {
						matches.add(product);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence text, FilterResults results) {
				shownProducts = (ArrayList<Product>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
