/*
 * A progress dialog showing the SDK's loading text that back presses can't cancel. The code that
 * shows it has to dismiss it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import print.io.R;

/** A spinner with a loading message, which the user can't dismiss. */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.loading));
		setCancelable(false);
	}
}
