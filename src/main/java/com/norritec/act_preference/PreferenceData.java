/*
 * Holds the locale and dark-theme index read from the private "pref" SharedPreferences, with -1
 * when a key is absent, plus a LangPrefData, and can travel in a Parcel. save writes only the two
 * ints back; it does not write langPref.
 */
package com.norritec.act_preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.act_lang.LangPrefData;

public class PreferenceData implements Parcelable {
    public int locale;
    public int darkThemeIdx;

    public LangPrefData langPref;

    public PreferenceData(Context context) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        locale = prefs.getInt("PREF_LOCALE_NEW", -1);
        darkThemeIdx = prefs.getInt("dark_theme_idx", -1);

        langPref = new LangPrefData(context);
    }

    public void save(Context c) {
        SharedPreferences prefs;
        prefs = c.getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PREF_LOCALE_NEW", locale);
        editor.putInt("dark_theme_idx", darkThemeIdx);
        // commit writes synchronously, so the values are stored before the caller goes on to apply
        // them.
        editor.commit();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The field order here must match the Parcel constructor, which reads locale, langPref and
        // darkThemeIdx in the same sequence.
        out.writeInt(locale);
        out.writeParcelable(langPref, i);
        out.writeInt(darkThemeIdx);
    }

    public static final Creator<PreferenceData> CREATOR = new Creator<PreferenceData>() {
        @Override
        public PreferenceData createFromParcel(Parcel in) {
            return new PreferenceData(in);
        }

        @Override
        public PreferenceData[] newArray(int size) {
            return new PreferenceData[size];
        }
    };

    // Parcelling part
    public PreferenceData(Parcel in) {
        locale = in.readInt();
        langPref = in.readParcelable(LangPrefData.class.getClassLoader());
        darkThemeIdx = in.readInt();
    }
}
