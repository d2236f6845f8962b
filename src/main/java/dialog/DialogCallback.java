/*
 * One-method listener for a dialog's closing button, passed along with the dialog's tag.
 */
package dialog;

/**
 * Receives the button a dialog was closed with, as a code the dialog defines (MessageDialog: 0
 * first, 1 second, 2 third).
 */
public interface DialogCallback {
    void onDialogResult(String tag, int which);
}
