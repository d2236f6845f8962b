/*
 * Reuses the shared dismiss behaviour for the theme dialog's negative button; the DarkThemeDialog
 * argument is not kept.
 */
package prefs;

import android.app.AlertDialog;

import app.filemanager.DismissClickListener;

/**
 * Closes the theme dialog; the theme stays as it was.
 */
public class NegativeButtonListener extends DismissClickListener {
    public NegativeButtonListener(DarkThemeDialog dlg, AlertDialog dialog) {
        super(dialog);
    }
}
