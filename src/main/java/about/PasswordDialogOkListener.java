/*
 * onClick ignores both the DialogInterface and the button index, so a click that reaches this
 * listener changes no state at all.
 */
package about;

import android.content.DialogInterface;

/**
 * Does nothing: the button's own click listener replaces it after show(). The dialog argument is
 * not kept.
 */
public class PasswordDialogOkListener implements DialogInterface.OnClickListener {
    public PasswordDialogOkListener(PasswordDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
