/*
 * Application object shared by the activities: onCreate records the system locale, applies the
 * night mode from preferences, creates the share folders and seeds a random source. Activity_main
 * reads sku ids from getDecodedStrings, and ListRefreshHandler calls updateUnlockState after
 * billing listeners mark items purchased.
 */
package com.norritec.smbclient;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.norritec.act_preference.PreferenceData;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import files.FileItem;
import app.storage.ReportUtils;
import storage.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Myapp extends Application {
    public Context appContext = this;
    public boolean unlocked; //!< boolean to indicate sku has been buy
    public ArrayList<FileItem> entries = new ArrayList<FileItem>();
    public Locale systemLocale ;    //!< system locale
    /**
     * Each entry yields one purchasable item in Activity_main, which pairs it with a name array of
     * the same length.
     */
    public final String[] encodedKeys = {
            "867==nkrYOhcH8E9z9k972CQnZ"
    };


    /**
     * Decodes on every call and returns a new array with one decoded entry per encoded key.
     */
    public String[] getDecodedStrings() {
        int len = encodedKeys.length;
        String[] key = new String[len];
        for (int i = 0; i < key.length; i++) {
            key[i] = StringDecoder.decode(encodedKeys[i]);
        }
        return key;
    }



    public Random random;

    /**
     * Pick a state from a random number: returns 1, 2 or 0.
     */
    public int pickRandomState() {
        // The loop depends only on this fixed table, so pivot and therefore M come out the same on
        // every call; Java's % keeps the sign, so -3 % 11 adds -3.
        int[] dwData = {142, -3, 43, 23, 255, 68, 19, 255};

        final int BASE = 10;
        long pivot = 0x43253345L;
        long n4, M, a;

        // random is assigned in onCreate, so this must not be called before that.
        a = random.nextInt( 3);
        for (int i = 0; i < dwData.length; i++) {
            pivot = (long) (dwData[i] % 11) + (pivot << 1);        //pivot*2 + s[i];
        }

        M = (long) (pivot % (long) BASE);
        // The expression reduces to a, so the result depends only on the random draw: 0 returns 1,
        // 1 returns 2 and 2 returns 0.
        n4 = ((M + a) * 2 - M * 2) / 2;
        if (n4 == 0) {
            return 1;
        } else if (n4 == 1) {
            return 2;
        }
        return 0;
    }


    // update all license state in array
    public void updateUnlockState(ArrayList<DemoData> arr) {
        for (int i = 0; i < arr.size(); i++) {
            IAPData iapData = arr.get(i).iapData;
            if (iapData.purchased == true) {
                // Only the first item can set the flag, and nothing here resets it to false when
                // that item is not purchased.
                if (i == 0) {
                    unlocked = true;
                }
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Context context = appContext;
        Locale currentLocale;
        // From API 24 the first entry of the locale list is used; older releases use the single
        // configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLocale = context.getResources().getConfiguration().locale;
        }
        systemLocale = currentLocale;
        Log.d("ziprecovery", "Myapp :  system locale : " + systemLocale.getLanguage() + " , " + systemLocale.getCountry());

        // Initialize preference
        PreferenceData data = new PreferenceData(appContext);
        AppCompatDelegate.setDefaultNightMode(data.darkThemeIdx);

        String image_filename;

        //create share folder
        File dir = context.getFilesDir();
        // If getFilesDir returns null, the path is empty and the folder path becomes "/share".
        String path = (dir == null) ? "" : dir.getAbsolutePath();
        image_filename = path + "/share";
        ReportUtils.createDirectory(image_filename);

        dir = context.getFilesDir();
        path = (dir == null) ? "" : dir.getAbsolutePath();
        image_filename = path + "/share/temp";
        // The parent "share" folder is created first so that "share/temp" can be created beneath
        // it.
        ReportUtils.createDirectory(image_filename);

        random = new Random(System.currentTimeMillis());

    }

}
