/*
 * Dialog button listener that cancels the clicked dialog; the SelectionDialog passed in is
 * ignored.
 */
package app.smbclient.ui;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener{
    public CancelClickListener(SelectionDialog dialog) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
