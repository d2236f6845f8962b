/*
 * Wraps AlertDialog.Builder. setup or initWithThirdButton must run first to create the builder and
 * store the button texts; show then adds the buttons and displays the dialog. Each button gets a
 * ButtonListener with its own code, and listener is read at click time, so the callback may be set
 * before or after show.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * An alert with up to three buttons; pressing button n dismisses it and reports n to listener.
 */
public class MessageDialog {
    public Activity activity;
    public AlertDialog.Builder builder;
    public View view;
    public AlertDialog dialog;
    public String okText, cancelText, thirdText;
    public DialogCallback listener;

    public void setup(Context context, Activity activity, String title, String message, String ok, String cancel, int iconId) {
        this.activity = activity;
        okText = ok;
        cancelText = cancel;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(iconId);
    }

    public void initWithThirdButton(Context context, Activity activity, String title, String message, String first, String second, String third, int iconId) {
        setup(context, activity, title, message, first, second, iconId);
        thirdText = third;
    }

    public void show() {
        // The dialog is not cancelable, so back or an outside touch cannot close it; every way out
        // goes through a button and reports a code.
        builder.setCancelable(false);
        // The first button is always added; the second and third are added only when their text is
        // non-null.
        builder.setPositiveButton(okText, new ButtonListener(0));
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new ButtonListener(1));
        }
        if (thirdText != null) {
            builder.setNeutralButton(thirdText, new ButtonListener(2));
        }
        dialog = builder.show();
    }

    public class ButtonListener implements DialogInterface.OnClickListener {
        public final int which;

        public ButtonListener(int which) {
            this.which = which;
        }

        @Override
        public void onClick(DialogInterface d, int id) {
            d.dismiss();
            if (listener != null) {
                // The tag is always empty, and the id from DialogInterface is ignored in favour of
                // the stored code.
                listener.onDialogResult("", which);
            }
        }
    }
}
