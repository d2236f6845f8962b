/*
 * Lets the theme dialog's builder create its cancel button; the behaviour that counts is attached
 * to the button later, and this listener keeps no state.
 */
package prefs;

import android.content.DialogInterface;

/**
 * Does nothing: the button's own click listener replaces it after show(). The dialog argument is
 * not kept.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(DarkThemeDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
