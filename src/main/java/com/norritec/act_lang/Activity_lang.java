/*
 * Shows a single-choice list of languages and preselects the one whose index is stored under
 * "PREF_LOCALE_new2" in the "pref" preferences. The done menu item writes the chosen index back,
 * applies the matching locale and closes the screen. Selection lives in each LangItem's selected
 * flag, which the click listener sets, the adapter draws and the done handler reads. LangPrefData
 * supplies the stored index at start; the new value is written directly with the same file and
 * key.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.storage.AndroidVersionHelper;

import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import common.LocaleUpdater;

import java.util.ArrayList;
import java.util.Locale;

import lang.LangItem;
import lang.LangListAdapter;

public class Activity_lang extends MyLangCompat {

    /**
     * The activity itself, kept as a field so the anonymous click listener and the menu handler
     * can pass it on.
     */
    public Context context = this;

    public ListView listView;
    public ArrayList<LangItem> languages;
    public LangListAdapter langAdapter;
    public LangPrefData prefData;

    public Myapp app;
    public LocaleUpdater localeUpdater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);

        // Screens under 7 inches are locked to portrait; larger screens keep the default
        // orientation handling.
        if (AndroidVersionHelper.getScreenSizeInches(this) < 7) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        listView = (ListView) findViewById(R.id.lv);
        app = (Myapp) getApplication();
        setTitle(getString(R.string.LANGUAGE));

        languages = LangItem.buildList(context);
        langAdapter = new LangListAdapter(context, languages);
        listView.setAdapter(langAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //single choice
                // Clears every item before marking the tapped one, so exactly one item stays
                // selected.
                for (int ii = 0; ii < languages.size(); ii++) {
                    LangItem item = languages.get(ii);
                    item.selected = false;
                }
                LangItem current = languages.get(i);
                current.selected = true;
                // The adapter holds the same languages list, so it only needs telling that the
                // flags changed to redraw the check marks.
                langAdapter.notifyDataSetChanged();
            }
        });

        prefData = new LangPrefData(context);
        int lang_idx = prefData.localeIndex;
        // If the stored index is outside the list, for example 9 with 5 languages, no item ends up
        // selected.
        for (int ii = 0; ii < languages.size(); ii++) {
            LangItem item = languages.get(ii);
            if (ii != lang_idx) {
                item.selected = false;
            } else {
                item.selected = true;
            }
        }
        Log.d("ziprecovery", "onCreate: lang_idx=" + prefData.localeIndex);

        localeUpdater = new LocaleUpdater(context);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_done, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_done: {
                // Starting at 0 means that with no selected item index 0 is saved; if several were
                // selected the last one would win. Example: flags false, true, false give 1.
                int locale_idx = 0;
                int cnt = 0;
                for (LangItem li : languages) {
                    if (li.selected) locale_idx = cnt;
                    cnt++;
                }
                // The in-memory copy is updated as well, so it matches what is written to the
                // preferences.
                prefData.localeIndex = locale_idx;
                SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                editor.putInt("PREF_LOCALE_new2", prefData.localeIndex);
                // commit writes synchronously, so the new index is stored before the locale is
                // applied and the activity finishes.
                editor.commit();
                Log.d("ziprecovery", "Activity_lang : menu_done : locale_idx = " + prefData.localeIndex);


                Locale locale = LangItem.getLocale(context, app);
                Log.d("ziprecovery", "menu_done: locale=" + locale.getLanguage()+","+locale.getCountry());
                localeUpdater.updateLocale(locale.getLanguage(), locale.getCountry());
                finish();
                return true;
            }
            default:
                // Any other menu item, such as a home or up button, goes to the superclass.
                return super.onOptionsItemSelected(item);
        }

    }


}
