package app.zenbebex;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norritec.act_smb_site.SMBSetting;

import dialog.DialogCallback;

/**
 * listener and dialog must be set before any click, or onClick throws.
 */
public class ZenbeBexActionDialogListener implements View.OnClickListener {
    public DialogCallback listener;
    public AlertDialog dialog;
    public SMBSetting setting;
    public TextView titleView;
    public Button editButton;
    public Button cancelButton;
    public Button deleteButton;
    public AlertDialog.Builder dialogBuilder;
    public View dialogView;

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity. Each one dismisses the dialog before calling back, with
        // codes 2 edit, 3 delete and 0 cancel as ZenbeBexMenuCallback expects.
        if (view == editButton) {
            dialog.dismiss();
            listener.onDialogResult("", 2);
        }

        if (view == deleteButton) {
            dialog.dismiss();
            listener.onDialogResult("", 3);
        }
        if (view == cancelButton) {
            dialog.dismiss();
            listener.onDialogResult("", 0);
        }
    }
}
