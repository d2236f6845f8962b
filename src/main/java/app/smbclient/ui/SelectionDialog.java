package app.smbclient.ui;

import dialog.DialogCallback;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Holds the dialog widgets and callback, plus the choices ConfirmClickListener records for the
 * callback to read.
 */
public class SelectionDialog {
    public View view;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    public Context context;
    public DialogCallback callback;
    public RadioGroup remoteRadioGroup;
    public RadioGroup localRadioGroup;
    public int remoteSelection = -1; // -1=no choice, 1=select all, 2=select none
    public int localSelection = -1; // -1=no choice, 1=select all, 2=select none
}
