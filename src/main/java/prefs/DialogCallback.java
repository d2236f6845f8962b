package prefs;

import androidx.appcompat.app.AppCompatDelegate;

import com.norritec.act_preference.Activity_preferences;

/**
 * Saves and applies the theme chosen in DarkThemeDialog at once (applying it recreates the screen,
 * which reloads the saved preferences).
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
        if (which == 0) {
            activity.prefData.darkThemeIdx = dlg.themeIdx;
            activity.prefAdapter.notifyDataSetChanged();
            activity.prefData.save(activity);
            AppCompatDelegate.setDefaultNightMode(dlg.themeIdx);
        }
    }
}
