/*
 * Shows one string resource as a padded text view in the content area of the side-menu screen.
 * Subclasses pick the text through the text field.
 */
package print.io;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

/** A page of text about the shop. */
public class ActivityAbout extends ActivitySideMenu {

	/**
	 * onCreate reads this, so a subclass has to set it in its constructor, before onCreate runs.
	 */
	protected int text = R.string.about_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setPadding(32, 32, 32, 32);
		textView.setText(text);
		((ViewGroup) findViewById(R.id.layout_content)).addView(textView);
	}
}
