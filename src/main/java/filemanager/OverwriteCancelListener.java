/*
 * Handles the negative button of the overwrite question by closing that dialog alone; no result is
 * set and the calling activity keeps running.
 */
package filemanager;

import android.content.DialogInterface;

import com.norritec.fm_saf.Activity_SAF_fm;

public class OverwriteCancelListener implements DialogInterface.OnClickListener {
    /**
     * The activity is not needed: cancel only closes the question and the picker stays open.
     */
    public OverwriteCancelListener(Activity_SAF_fm activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
