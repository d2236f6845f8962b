/*
 * Shows a bundled HTML asset in a WebView with JavaScript and zoom enabled. The asset path and
 * window title come from the "html" and "title" intent extras. When the device is in night mode
 * and an asset named like the requested one with "_dark" before its extension exists, that variant
 * is loaded instead.
 */
package com.norritec.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.R;

import app.storage.AndroidVersionHelper;

import java.io.IOException;
import java.io.InputStream;

public class Activity_webview extends MyLangCompat {
    public Context context = this;
    /**
     * Asset path relative to the app's assets folder; it stays empty when no extras arrive or the
     * "html" key is missing.
     */
    public String html = "";
    public String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Screens under 7 inches are locked to portrait.
        if (AndroidVersionHelper.getScreenSizeInches(this) < 7.0)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing key yields null, which is replaced by "" so the string handling below
            // never sees null.
            html = b.getString("html");
            if (html == null)
                html = "";
            title = b.getString("title");
            if (title == null)
                title = "";
        }

        WebView browser = (WebView) findViewById(R.id.webView1);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setBuiltInZoomControls(true);

        Log.v("ziprecovery", "locale = " + getResources().getConfiguration().locale.getLanguage());
        // Example: "help/page.html" gives filename_no_ext "help/page" and ext "html". lastIndexOf
        // means only the final dot counts, so "a.b.html" gives "a.b" and "html".
        String filename = html;
        String filename_no_ext = filename;
        int dot_pos = filename.lastIndexOf(".");
        if (dot_pos != -1) {
            filename_no_ext = filename.substring(0, dot_pos);
        }

        String ext = filename;
        dot_pos = filename.lastIndexOf(".");
        if (dot_pos != -1) {
            ext = filename.substring(dot_pos + 1);
        }else
        {
            ext="";
        }

        // add _dark and extension
        dot_pos = filename.lastIndexOf("/");
        String path;
        if (dot_pos != -1) {
            path = filename.substring(0, dot_pos);
        }else
        {
            path = "";
        }
        // "help/page.html" becomes "help/page_dark.html"; the folder part stays in front because
        // only the extension is split off.
        filename = filename_no_ext + "_dark." + ext;

        boolean dark_html_exist = is_dark_html_exist(filename);
        // The dark asset is used only when both checks pass; otherwise the requested asset loads
        // unchanged.
        if (is_dark_mode_actived(this) && dark_html_exist) {
            browser.loadUrl("file:///android_asset/" + filename);
        } else {
            browser.loadUrl("file:///android_asset/" + html);
        }
        setTitle(title);
    }

    /**
     * Reports whether an asset can be opened by trying to open it and closing the stream at once.
     * A missing asset throws IOException, whose stack trace is printed, and the result stays
     * false.
     */
    boolean is_dark_html_exist(String filename) {
        boolean ret = false;
        AssetManager asset_mgr = context.getResources().getAssets();
        InputStream is;
        try {
            is = asset_mgr.open(filename);
            if (is != null) {
                is.close();
                ret = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("ziprecovery", "Show_html: dark file exist = " + filename + " -> " + (ret ? "y" : "N"));
        return ret;
    }

    /**
     * Masks uiMode down to its night bits; any value other than UI_MODE_NIGHT_YES, including an
     * undefined one, counts as light mode.
     */
    boolean is_dark_mode_actived(Context c) {
        boolean ret = false;
        int nMode = c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                ret = true;
                Log.d("ziprecovery", "DarkHelper : dark mode");
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                ret = false;
                Log.d("ziprecovery", "DarkHelper : ligh mode");
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
}
