/*
 * Tests the preference flows. Choosing a language saves its index in the "pref" file and changes
 * the default locale, and the preferences screen then restarts itself. The FAQ picks a page from
 * the saved language or the device locale. A specified FAQ position opens one page and closes. A
 * theme choice sets the night mode and makes the web view load dark pages. setLang writes the
 * index directly, faqPage taps a FAQ row and returns the asset path it asks for, and webPage
 * builds the web view and reads the URL it loaded.
 */
package com.norritec.act_preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.norritec.Activity_faq.Activity_faq_ex;
import com.norritec.act_lang.Activity_lang;
import com.norritec.common.Activity_webview;
import com.norritec.smbclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import lang.LangItem;

/** Preferences, language, theme, FAQ and the web view. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setLang(int idx) {
        // commit writes synchronously, so the next screen or FAQ tap reads the new index.
        app().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("PREF_LOCALE_new2", idx).commit();
    }

    /** Taps a FAQ row and returns the page the web view is asked for. */
    static String faqPage(Activity_faq_ex f, int row) {
        shadowOf((ListView) f.findViewById(R.id.lv)).performItemClick(row);
        return shadowOf(f).getNextStartedActivity().getStringExtra("html");
    }

    static String webPage(String html) {
        Intent in = new Intent(app(), Activity_webview.class).putExtra("html", html).putExtra("title", "t");
        Activity_webview w = Robolectric.buildActivity(Activity_webview.class, in).setup().get();
        // The shadow WebView records the last URL loaded, which shows the asset path after any
        // dark-page swap.
        return shadowOf((WebView) w.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void languageChoiceReachesTheNextScreens() {
        Activity_preferences p = Robolectric.buildActivity(Activity_preferences.class).setup().get();
        // Row 0 opens the language screen for a result.
        shadowOf((ListView) p.findViewById(R.id.lv)).performItemClick(0);
        ShadowActivity.IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Activity_lang.class.getName(), req.intent.getComponent().getClassName());

        Activity_lang l = Robolectric.buildActivity(Activity_lang.class, req.intent).setup().get();
        assertTrue(l.languages.get(0).selected);   // nothing saved: system default
        shadowOf((ListView) l.findViewById(R.id.lv)).performItemClick(2);
        assertFalse(l.languages.get(0).selected);
        shadowOf(l).clickMenuItem(R.id.menu_done);
        // Choosing row 2 and pressing Done saves index 2 and sets the default locale to German.
        assertEquals(2, app().getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("PREF_LOCALE_new2", -1));
        assertEquals("de", Locale.getDefault().getLanguage());
        assertTrue(l.isFinishing());

        // Back from the language screen, preferences restart themselves in the new language; the
        // new screen's Done result goes to the caller.
        shadowOf(p).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertTrue(p.isFinishing());
        Intent restart = shadowOf(p).getNextStartedActivity();
        assertEquals(Activity_preferences.class.getName(), restart.getComponent().getClassName());
        // FORWARD_RESULT makes the restarted preferences screen answer the original caller instead
        // of the finishing one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        p = Robolectric.buildActivity(Activity_preferences.class).setup().get();
        ListView lv = p.findViewById(R.id.lv);
        View row = lv.getAdapter().getView(0, null, lv);
        // The value shown in row 0 comes from the saved index, even though this screen is built
        // with no intent.
        assertEquals("Deutsch", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());

        Activity_faq_ex f = Robolectric.buildActivity(Activity_faq_ex.class).setup().get();
        // The FAQ's resources follow the saved language, and row 2 opens the German page.
        assertEquals("de", f.getResources().getConfiguration().locale.getLanguage());
        assertEquals("faq/faq_upload/faq_upload_de.htm", faqPage(f, 2));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void faqOpensAPageForEveryLanguage() throws Exception {
        Activity_faq_ex f = Robolectric.buildActivity(Activity_faq_ex.class).setup().get();
        // System default on a Taiwanese device: the "tw" pages.
        assertEquals("faq/faq_add_a_stie/faq_add_a_site_tw.htm", faqPage(f, 0));
        setLang(5);
        // Saved index 5 points row 3 at the "cn" page.
        assertEquals("faq/fail_to_connect/faq_fail_to_connect_cn.htm", faqPage(f, 3));
        // Every page any language choice can open ships in the assets.
        for (int lang = 0; lang < LangItem.buildList(f).size(); lang++) {
            setLang(lang);
            for (int row = 0; row < 5; row++) {
                f.getAssets().open(faqPage(f, row)).close();
            }
        }
    }

    @Test
    public void faqSpecifiedPositionOpensOnePage() {
        // Position 4 opens that row's page at once, in English under the default locale, then
        // finishes without showing the list.
        Intent in = new Intent(app(), Activity_faq_ex.class).putExtra("FAQ_SPECIFY_POS", 4);
        Activity_faq_ex f = Robolectric.buildActivity(Activity_faq_ex.class, in).setup().get();
        assertEquals("faq/restore_inapp/faq_restore_inapp_en.htm", shadowOf(f).getNextStartedActivity().getStringExtra("html"));
        assertTrue(f.isFinishing());
    }

    @Test
    public void themeChoiceTakesEffect() {
        assertEquals("file:///android_asset/features/features_en.htm", webPage("features/features_en.htm"));
        Activity_preferences p = Robolectric.buildActivity(Activity_preferences.class).setup().get();
        shadowOf((ListView) p.findViewById(R.id.lv)).performItemClick(1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup rg = d.findViewById(R.id.rg_theme);
        // With no saved theme, the "system" option starts checked.
        assertEquals(R.id.rad_system, rg.getCheckedRadioButtonId());
        rg.check(R.id.rad_dark_theme);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // Done applies the choice: the night mode becomes MODE_NIGHT_YES and dark_theme_idx is
        // saved as 2.
        shadowOf(p).clickMenuItem(R.id.menu_done);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(2, app().getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("dark_theme_idx", -1));

        // Night mode: the web view shows a page's dark version where one exists.
        assertEquals("file:///android_asset/features/features_en_dark.htm", webPage("features/features_en.htm"));
        // credit.htm keeps its own URL in night mode.
        assertEquals("file:///android_asset/credit.htm", webPage("credit.htm"));
    }
}
