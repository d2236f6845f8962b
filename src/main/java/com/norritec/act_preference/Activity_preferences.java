/*
 * Shows the preference list and handles taps on it: the first row opens the language screen, and
 * the second opens a light/dark/system theme chooser on Android 10 and later or a notice on older
 * versions. Values are held in a PreferenceData loaded in onCreate and shown through
 * PreferenceAdapter. Nothing is stored until the Done menu item saves them, applies the night mode
 * and returns RESULT_OK. Coming back from the language screen replaces this activity with a fresh
 * instance, which reloads the data from storage.
 */
package com.norritec.act_preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.norritec.act_lang.Activity_lang;
import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import app.storage.AndroidVersionHelper;
import app.filemanager.AlertDialogHelper;

import prefs.CancelListener;
import prefs.DarkThemeDialog;
import prefs.DialogCallback;
import prefs.NegativeButtonListener;
import prefs.OkListener;
import prefs.PositiveButtonListener;
import prefs.PreferenceAdapter;

public class Activity_preferences extends MyLangCompat {
    public Context context = this;
    /**
     * Loaded from the "pref" SharedPreferences in onCreate. The theme dialog is seeded from its
     * darkThemeIdx, and the Done action stores it.
     */
    public PreferenceData prefData;
    public PreferenceAdapter prefAdapter;
    public ListView lv;
    public Myapp myApp;


    public void OnCheckBox_Click(View v) {
        int pos = (int) v.getTag();
        CheckBox chk = (CheckBox) v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when opening Activity_lang from the first row. The result
        // code and data are not examined.
        if (requestCode == 1000) {
            // returned from language screen, restart myself; the new instance answers our caller
            startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        // Screens under 7 inches are held in portrait.
        if (AndroidVersionHelper.getScreenSizeInches(this) < 7.0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setTitle(getString(R.string.preference));
        // Any exit other than Done, such as the back key, reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        myApp = (Myapp) getApplication();

        lv = (ListView) findViewById(R.id.lv);
        prefData = new PreferenceData(context);
        prefAdapter = new PreferenceAdapter(context, prefData);
        lv.setAdapter(prefAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are fixed: 0 is language and 1 is theme. Any other position does
                // nothing here.
                if (position == 0) {
                    Intent myIntent = new Intent(context, Activity_lang.class);
                    startActivityForResult(myIntent, 1000);
                } else if (position == 1) {
                    // The theme chooser is offered only from API 29 (Q). Older devices get the
                    // THEME_REQUIREMENT message instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // build the theme chooser dialog
                        DarkThemeDialog dlg = new DarkThemeDialog();
                        dlg.context = context;
                        dlg.themeIdx = prefData.darkThemeIdx;
                        dlg.builder = new AlertDialog.Builder(context);
                        dlg.builder.setTitle(getString(R.string.theme));
                        dlg.view = getLayoutInflater().inflate(R.layout.dialog_dark_theme, null);
                        dlg.builder.setView(dlg.view);
                        RadioGroup rg = (RadioGroup) dlg.view.findViewById(R.id.rg_theme);
                        dlg.radioGroup = rg;
                        // The stored index picks the radio button: MODE_NIGHT_NO selects light and
                        // MODE_NIGHT_YES selects dark. Any other value, including the -1 that
                        // PreferenceData reads when nothing is stored, selects system.
                        int idx = dlg.themeIdx;
                        if (idx == AppCompatDelegate.MODE_NIGHT_NO) {
                            rg.check(R.id.rad_light_theme);
                        } else if (idx == AppCompatDelegate.MODE_NIGHT_YES) {
                            rg.check(R.id.rad_dark_theme);
                        } else {
                            rg.check(R.id.rad_system);
                        }
                        dlg.builder.setPositiveButton(dlg.context.getString(R.string.OK), new OkListener(dlg));
                        dlg.builder.setNegativeButton(dlg.context.getString(R.string.CANCEL), new CancelListener(dlg));
                        AlertDialog dialog = dlg.builder.create();
                        // The back key and touches outside the dialog cannot dismiss it, so only
                        // the OK and Cancel buttons are left to end it.
                        dialog.setCancelable(false);
                        dialog.show();
                        // getButton returns the buttons only after show(), so these listeners are
                        // attached afterwards. Setting them directly on the buttons replaces the
                        // builder's handlers, which stops the automatic dismiss on tap and leaves
                        // closing to these listeners, each of which is given the dialog.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PositiveButtonListener(dlg, dialog));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new NegativeButtonListener(dlg, dialog));
                        dlg.callback = new DialogCallback(Activity_preferences.this, dlg);
                    } else {
                        AlertDialogHelper.showAlert(context, getString(R.string.MESSAGE),
                                getString(R.string.THEME_REQUIREMENT), 0);
                    }
                }
            }
        });

        setTitle(getString(R.string.preference));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_done) {
            // The locale and theme index are stored before the night mode is applied. darkThemeIdx
            // goes to setDefaultNightMode as is, so it must hold an AppCompatDelegate MODE_NIGHT_
            // constant.
            prefData.save(context);
            AppCompatDelegate.setDefaultNightMode(prefData.darkThemeIdx);
            // control to return back to main screen
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
