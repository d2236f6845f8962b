/*
 * Base activity that, before a subclass builds its views, applies the locale chosen by LangItem to
 * the default locale and to the app's resources, then saves its language and country to the "pref"
 * preferences.
 */
package com.norritec.smbclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import lang.LangItem;

public class MyLangCompat extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Locale locale;

        super.onCreate(savedInstanceState);
        Myapp app = (Myapp) getApplication();
        locale = LangItem.getLocale(this, app);
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        // Rebuilding from language and country alone keeps only those two parts of the returned
        // locale.
        locale = new Locale(lang, country);
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        // Updating the shared Resources configuration affects resource lookups after this point,
        // which is why subclasses must call super.onCreate before inflating layouts.
        res.updateConfiguration(config, res.getDisplayMetrics());

        //--------------Save to preference-----------
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lang", lang);
        editor.putString("region", country);
        // commit writes synchronously, so the saved "lang" and "region" values are on disk before
        // onCreate returns.
        editor.commit();
    }
}
