/*
 * A mutable holder whose public fields callers fill in; the OK and cancel button listeners read
 * its dialog field when they are constructed.
 */
package about;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Holds the password dialog's widgets. The entered text unlocks nothing.
 */
public class PasswordDialog {
    public Context context;
    public AlertDialog.Builder builder;
    public View view;
    public EditText passwordEdit;
    public AlertDialog dialog;
    public PasswordDialogHelper helper;
}
