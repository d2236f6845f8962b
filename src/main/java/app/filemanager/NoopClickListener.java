/*
 * Dialog button listener that does nothing; the holder argument is ignored.
 */
package app.filemanager;

import android.content.DialogInterface;

public class NoopClickListener implements DialogInterface.OnClickListener {
	public NoopClickListener(DialogHolder holder) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
