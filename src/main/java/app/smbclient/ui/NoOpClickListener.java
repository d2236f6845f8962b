/*
 * Dialog button listener that does nothing on click; the SelectionDialog argument is ignored.
 */
package app.smbclient.ui;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener{
    public NoOpClickListener(SelectionDialog dialog) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
