/*
 * Button listener that dismisses the SelectionDialog without reading its radio groups and reports
 * result 1 to its callback.
 */
package app.smbclient.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener{
    public final SelectionDialog dialog;

    public DismissClickListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dialog.dismiss();
        dialog.callback.onDialogResult("", 1);
    }
}
