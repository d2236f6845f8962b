/*
 * Lets the builder create the theme dialog's positive button; PositiveButtonListener is set on
 * that button afterwards, and this listener keeps no state.
 */
package prefs;

import android.content.DialogInterface;

/**
 * Does nothing: the button's own click listener replaces it after show(). The dialog argument is
 * not kept.
 */
public class OkListener implements DialogInterface.OnClickListener {
    public OkListener(DarkThemeDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
