package prefs;

import android.app.AlertDialog;
import android.view.View;

import com.norritec.smbclient.R;

/**
 * Records the checked theme into the dialog, then closes it and reports result 0.
 */
public class PositiveButtonListener implements View.OnClickListener {
    public final DarkThemeDialog dlg;
    public final AlertDialog dialog;

    public PositiveButtonListener(DarkThemeDialog dlg, AlertDialog dialog) {
        this.dlg = dlg;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int checked = dlg.radioGroup.getCheckedRadioButtonId();
        if (checked == R.id.rad_light_theme) {
            dlg.themeIdx = 1;
        } else if (checked == R.id.rad_dark_theme) {
            dlg.themeIdx = 2;
        } else {
            dlg.themeIdx = -1;
        }
        dialog.dismiss();
        dlg.callback.onDialogResult("", 0);
    }
}
