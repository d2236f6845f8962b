/*
 * Closes the dialog given at construction when the view it is set on is clicked.
 */
package app.filemanager;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	public final Dialog dialog;

	public DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
