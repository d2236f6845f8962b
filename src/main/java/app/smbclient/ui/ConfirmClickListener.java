package app.smbclient.ui;

import android.view.View;

import com.norritec.smbclient.R;

/**
 * Records both radio choices into the dialog, then closes it and reports result 0.
 */
public class ConfirmClickListener implements View.OnClickListener {

    public final SelectionDialog dialog;

    public ConfirmClickListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SelectionDialog selection = dialog;
        int selected = selection.ftpRadioGroup.getCheckedRadioButtonId();

        // Stays -1 when neither button is checked, so that side is left unchanged.
        selection.ftpSelection = -1;
        if (selected == R.id.rad_ftp_sel_all) {
            selection.ftpSelection = 1;
        } else if (selected == R.id.rad_ftp_sel_none) {
            selection.ftpSelection = 2;
        }

        selected = selection.localRadioGroup.getCheckedRadioButtonId();
        selection.localSelection = -1;
        if (selected == R.id.rad_local_sel_all) {
            selection.localSelection = 1;
        } else if (selected == R.id.rad_local_sel_none) {
            selection.localSelection = 2;
        }

        // Selections are stored first because the callback reads them from the dialog.
        dialog.dialog.dismiss();
        dialog.callback.onDialogResult("", 0);
    }
}
