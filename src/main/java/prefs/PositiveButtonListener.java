/*
 * Turns the checked radio button into an AppCompat night mode stored on the shared dialog state.
 * It then closes the dialog and passes result 0 to the callback, which reads that stored value.
 */
package prefs;

import android.app.AlertDialog;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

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
            dlg.themeIdx = AppCompatDelegate.MODE_NIGHT_NO;
        } else if (checked == R.id.rad_dark_theme) {
            dlg.themeIdx = AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            dlg.themeIdx = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        dialog.dismiss();
        // Runs after themeIdx is set because the callback reads the value from dlg; the prefs
        // callback ignores the empty tag.
        dlg.callback.onDialogResult("", 0);
    }
}
