/*
 * Shared state for one showing of the theme dialog. Whoever builds the dialog fills in the
 * builder, the view and the radio group, and the listeners write and read themeIdx through this
 * object.
 */
package prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Holds the theme dialog's widgets and the choice PositiveButtonListener records for the callback:
 * -1 follows the system, 1 light, 2 dark (AppCompat's night modes).
 */
public class DarkThemeDialog {
    public Context context;
    /**
     * Starts at follow-system, so that is the value if no choice is ever recorded.
     */
    public int themeIdx = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    public AlertDialog.Builder builder;
    public View view;
    public RadioGroup radioGroup;
    public dialog.DialogCallback callback;
}
