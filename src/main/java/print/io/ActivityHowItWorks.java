/*
 * Shows the about page's layout with the how-it-works text instead.
 */
package print.io;

/** A page of text on how ordering works. */
public class ActivityHowItWorks extends ActivityAbout {

	public ActivityHowItWorks() {
		text = R.string.how_it_works_text;
	}
}
