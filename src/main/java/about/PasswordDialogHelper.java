/*
 * Stores the Activity it is given in a final field, fixed for the helper's whole lifetime.
 */
package about;

import android.app.Activity;

/**
 * The screen that opened the password dialog.
 */
public class PasswordDialogHelper {
    public final Activity activity;

    public PasswordDialogHelper(Activity activity) {
        this.activity = activity;
    }
}
