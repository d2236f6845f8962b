/*
 * Dialog button listener that cancels its own dialog; the holder argument is ignored.
 */
package app.filemanager;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
	public CancelClickListener(DialogHolder holder) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
