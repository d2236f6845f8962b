/*
 * Dismiss listener for the cancel button; dialog.dialog is read once here, so the AlertDialog must
 * exist before this is built.
 */
package about;

import app.filemanager.DismissClickListener;

/**
 * Closes the password dialog; nothing is unlocked.
 */
public class PasswordCancelButtonListener extends DismissClickListener {
    public PasswordCancelButtonListener(PasswordDialog dialog) {
        super(dialog.dialog);
    }
}
