/*
 * Dismiss listener for the OK button; dialog.dialog is read once here, so the AlertDialog must
 * exist before this is built.
 */
package about;

import app.filemanager.DismissClickListener;

/**
 * Closes the password dialog; nothing is unlocked.
 */
public class PasswordOkButtonListener extends DismissClickListener {
    public PasswordOkButtonListener(PasswordDialog dialog) {
        super(dialog.dialog);
    }
}
