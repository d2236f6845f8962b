/*
 * Confirm-button listener that reads both radio groups of a SelectionDialog into its
 * remoteSelection and localSelection fields. It then dismisses the dialog and reports result 0 to
 * the dialog's callback.
 */
package app.smbclient.ui;

import android.view.View;

import com.norritec.smbclient.R;

public class ConfirmClickListener implements View.OnClickListener {

    public final SelectionDialog dialog;

    public ConfirmClickListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int selected = dialog.remoteRadioGroup.getCheckedRadioButtonId();

        // Reset first so any other checked id, including -1 when nothing is checked, leaves the
        // field at -1.
        dialog.remoteSelection = -1;
        if (selected == R.id.rad_ftp_sel_all) {
            dialog.remoteSelection = 1;
        } else if (selected == R.id.rad_ftp_sel_none) {
            dialog.remoteSelection = 2;
        }

        selected = dialog.localRadioGroup.getCheckedRadioButtonId();
        dialog.localSelection = -1;
        if (selected == R.id.rad_local_sel_all) {
            dialog.localSelection = 1;
        } else if (selected == R.id.rad_local_sel_none) {
            dialog.localSelection = 2;
        }

        // The fields are filled in before onDialogResult, which reads them back when the result is
        // 0.
        dialog.dialog.dismiss();
        dialog.callback.onDialogResult("", 0);
    }
}
