/*
 * Holds the language index read from the "pref" preferences key "PREF_LOCALE_new2", with 0 when
 * the key is absent. The same single int can also travel in a Parcel. writeToParcel and the Parcel
 * constructor must read and write fields in the same order; with one int, that int is the whole
 * format.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class LangPrefData implements Parcelable {
    public int localeIndex=0;

    public LangPrefData(Context c)
    {
        SharedPreferences sp = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key yields 0, the first language, so a fresh install starts on index 0.
        localeIndex = sp.getInt("PREF_LOCALE_new2" , 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localeIndex);
    }

    public static final Parcelable.Creator<LangPrefData> CREATOR = new Parcelable.Creator() {
        // Rebuilds a LangPrefData from the parcel
        public Object createFromParcel(Parcel in) {
            return new LangPrefData(in);
        }

        public Object[] newArray(int size) {
            return new LangPrefData[size];
        }
    };


    // Constructor that takes a Parcel and gives you an object populated with its values
    public LangPrefData(Parcel p) {
        localeIndex=p.readInt();
    }
}
