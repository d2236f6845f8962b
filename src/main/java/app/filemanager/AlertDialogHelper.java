/*
 * Shows a modal alert with a title, message, optional icon and a single OK button that closes it.
 */
package app.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norritec.smbclient.R;

public class AlertDialogHelper {
	static public void showAlert(Context context, String title, String message, int iconId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Zero means no icon, as 0 is never a valid resource ID.
		if (iconId != 0)
			builder.setIcon(iconId);
		builder.setPositiveButton(context.getResources().getString(R.string.fm_OK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// Back press and outside taps are ignored, so the OK button is the only way out.
		builder.setCancelable(false);
		builder.show();
	}
}
