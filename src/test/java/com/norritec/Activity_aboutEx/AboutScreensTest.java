/*
 * Drives the About screen, the More apps list and the ads wall with Robolectric clicks, then reads
 * the intents each click starts and the state left behind. clickRow clicks a list row and pops the
 * next started intent. idle drains the main looper so posted work runs. titles joins the ads
 * wall's visible titles so the rows can be compared before and after the timer changes them.
 * Settings that the activities read at setup, such as the saved locale and intent extras, are put
 * in place before each activity is built.
 */
package com.norritec.Activity_aboutEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.ads.Activity_ads_wall;
import com.norritec.common.Activity_webview;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.smbclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** About, More apps and the ads wall. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent clickRow(Activity a, int id, int pos) {
        ListView lv = a.findViewById(id);
        shadowOf(lv).performItemClick(pos);
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // once. If nothing was started, it returns null.
        return shadowOf(a).getNextStartedActivity();
    }

    static String titles(Activity_ads_wall a) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : a.titles) {
            sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void aboutRowsSupportAndPassword() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Japanese chosen: the features page has no Japanese version, so the English one opens.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("PREF_LOCALE_new2", 10).commit();
        Activity_about_main a = Robolectric.buildActivity(Activity_about_main.class).setup().get();
        assertEquals("v 1.0", ((TextView) a.findViewById(R.id.tv_appver)).getText().toString());

        Intent i = clickRow(a, R.id.lv, 0);
        assertEquals(Activity_webview.class.getName(), i.getComponent().getClassName());
        assertEquals("features/features_en.htm", i.getStringExtra("html"));
        // AssetManager.open throws if the file is missing, so this proves the chosen page ships
        // with the app.
        app.getAssets().open(i.getStringExtra("html")).close();
        i = clickRow(a, R.id.lv, 1);
        // Row 1 starts a chooser that wraps a SEND intent. Row 2 opens the store page for this
        // app's own package.
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        i = clickRow(a, R.id.lv, 2);
        assertEquals("market://details?id=" + app.getPackageName(), i.getDataString());
        i = clickRow(a, R.id.lv, 3);
        assertEquals(Activity_moreapp.class.getName(), i.getComponent().getClassName());
        // Row 3 opens More apps with the English-only flag set. Row 4 opens the credit page. Row 5
        // opens the in-app purchase screen.
        assertTrue(i.getBooleanExtra("EN_APP", false));
        i = clickRow(a, R.id.lv, 4);
        assertEquals("credit.htm", i.getStringExtra("html"));
        app.getAssets().open("credit.htm").close();
        assertEquals(Activity_inapp.class.getName(), clickRow(a, R.id.lv, 5).getComponent().getClassName());

        ViewGroup root = (ViewGroup) a.findViewById(R.id.lv).getParent();
        // The button is found by position, as the last child of the list's parent, so moving it in
        // the layout breaks this lookup.
        root.getChildAt(root.getChildCount() - 1).performClick();   // the support button
        // The support button starts a chooser that wraps a SENDTO mail intent.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Long press on the version: the password dialog; OK closes it and unlocks nothing.
        a.findViewById(R.id.tv_appver).performLongClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle drains the main looper before isShowing is checked.
        idle();
        assertFalse(d.isShowing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void moreAppsListsAndOpensStore() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Activity_moreapp.class)
                .putExtra("EN_APP", true).putExtra("TITLE", "From us");
        Activity_moreapp a = Robolectric.buildActivity(Activity_moreapp.class, in).setup().get();
        assertEquals("From us", a.getTitle().toString());
        ListView lv = a.findViewById(R.id.moreapp_lv);
        // Row 0 is the first header (no tap), row 1 its first app.
        assertFalse(lv.getAdapter().isEnabled(0));
        // getView builds the row directly from the adapter, so no layout pass is needed to read
        // its title.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Secure delete", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, clickRow(a, R.id.moreapp_lv, 1).getAction());
        // Last row: the last app of the last category.
        Intent i = clickRow(a, R.id.moreapp_lv, lv.getAdapter().getCount() - 1);
        assertEquals("market://details?id=com.example.sdrefresh", i.getDataString());
        // With the English-only flag set, the category list leaves this category out.
        for (int k = 0; k < a.categories.size(); k++) {
            assertNotEquals("香港", a.categories.get(k).name);
        }

        // All languages: the Hong Kong category is listed; without a store the toast tells so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        in.putExtra("EN_APP", false);
        a = Robolectric.buildActivity(Activity_moreapp.class, in).setup().get();
        boolean hk = false;
        for (int k = 0; k < a.categories.size(); k++) {
            hk |= a.categories.get(k).name.equals("香港");
        }
        assertTrue(hk);
        clickRow(a, R.id.moreapp_lv, 1);
        assertEquals(a.getString(R.string.MOREAPP_CANNOT_LAUNCH_GOOGLE_PLAY), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsWallRowsTimerAndClose() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Activity_ads_wall.class)
                .putExtra("TimerIntervalChange", 1).putExtra("DelayCloseButton", 1)
                .putExtra("PreferPackageArray", new String[]{"com.example.cubetimer"})
                .putExtra("PackageEnglishOnly", true);
        ActivityController<Activity_ads_wall> c = Robolectric.buildActivity(Activity_ads_wall.class, in).setup();
        Activity_ads_wall a = c.get();
        assertTrue(a.count > 1);
        assertEquals("Cube Timer", a.titles[0].getText().toString());
        // The close button stays hidden until the delay has passed.
        assertEquals(View.GONE, a.closeLayout.getVisibility());
        a.rows[0].performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.example.cubetimer", i.getDataString());

        // After a second: the close button shows and the rows show other apps.
        String before = titles(a);
        // Sleeping 1.5 s of real time past the 1-second delay and then idling runs whatever the
        // timer posted to the main looper.
        Thread.sleep(1500);
        idle();
        assertEquals(View.VISIBLE, a.closeLayout.getVisibility());
        assertNotEquals(before, titles(a));
        a.closeLayout.getChildAt(0).performClick();
        // The close button sets RESULT_OK and finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // Takes the activity through pause, stop and destroy after the close.
        c.pause().stop().destroy();
    }
}
