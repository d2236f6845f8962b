/*
 * Receives the theme dialog's result. On result 0, the value PositiveButtonListener stored in
 * dlg.themeIdx is copied into the screen's preference data, and the list is refreshed to show it.
 */
package prefs;

import com.norritec.act_preference.Activity_preferences;

/**
 * Takes the theme chosen in DarkThemeDialog into the screen's preferences; Done saves and applies it.
 */
public class DialogCallback implements dialog.DialogCallback {
    public final Activity_preferences activity;
    public final DarkThemeDialog dlg;

    public DialogCallback(Activity_preferences activity, DarkThemeDialog dlg) {
        this.activity = activity;
        this.dlg = dlg;
    }

    @Override
    public void onDialogResult(String tag, int which) {
        // Any other result code leaves the preferences unchanged.
        if (which == 0) {
            activity.prefData.darkThemeIdx = dlg.themeIdx;
            activity.prefAdapter.notifyDataSetChanged();
        }
    }
}
