/*
 * Closes the dialog, then reports option 1 with an empty name to the holder's target, which is
 * read at click time and may be set later.
 */
package app.filemanager;

import android.app.AlertDialog;
import android.view.View;

public class FileOptionOneListener implements View.OnClickListener {
	public final DialogHolder holder;
	public final AlertDialog dialog;

	public FileOptionOneListener(DialogHolder holder, AlertDialog dialog) {
		this.holder = holder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// A null target is skipped.
		if (holder.target != null)
			holder.target.onOptionSelected("", 1);
	}
}
