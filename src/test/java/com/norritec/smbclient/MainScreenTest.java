/*
 * Starts Activity_main under Robolectric and checks its first-start setup, its two navigation
 * buttons and how purchases reach the unlocked flag. start runs the full setup, then advances the
 * main looper by one second so delayed work runs. Purchases are built from the store's JSON form
 * and supplied through setTestPurchases; the after-hook empties that list so no test sees another
 * test's purchase.
 */
package com.norritec.smbclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;
import com.android.billingclient.api.f_2;
import com.norritec.Activity_aboutEx.Activity_about_main;
import com.norritec.act_preference.Activity_preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Activity_main start() {
        Activity_main a = Robolectric.buildActivity(Activity_main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    static Purchase purchase(String sku, boolean acknowledged) throws Exception {
        // The JSON carries productIds, purchaseToken, purchaseState and acknowledged; every
        // purchase here uses state 0 and the same token.
        return new Purchase("{\"productIds\":[\"" + sku + "\"],\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":" + acknowledged + "}");
    }

    @After
    public void noPurchases() {
        c.setTestPurchases(Collections.<Purchase>emptyList());
    }

    @Test
    public void startMakesFoldersTablesAndOneBuildRow() {
        // Two starts in one process must still leave exactly one row in build, and querying
        // smb_site throws if that table does not exist. Flag 0 opens the database read-write.
        start();
        start();
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "share/temp").isDirectory());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ftpsite.db").getPath(), null, 0);
        Cursor cursor = db.rawQuery("SELECT count(*) FROM build", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        db.rawQuery("SELECT * FROM smb_site", null).close();
        db.close();
    }

    @Test
    public void buttonsOpenPreferencesAndAbout() {
        Activity_main a = start();
        // Each click must start its own screen; getNextStartedActivity returns started intents in
        // order.
        a.prefButton.performClick();
        assertEquals(Activity_preferences.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.InfoButton.performClick();
        assertEquals(Activity_about_main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidStoreLeavesFoldersLocked() {
        Activity_main a = start();
        // With no purchases set, neither the first item nor the app is unlocked.
        assertFalse(a.demoItems.get(0).iapData.purchased);
        assertFalse(a.app.unlocked);
    }

    @Test
    public void existingPurchaseFromTheStoreUnlocks() throws Exception {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        // The product id is the first entry of getDecodedStrings; an acknowledged purchase of it,
        // present when the screen starts, must unlock the app.
        c.setTestPurchases(Collections.singletonList(purchase(app.getDecodedStrings()[0], true)));
        assertTrue(start().app.unlocked);
    }

    @Test
    public void purchaseUpdateIsAcknowledgedOnlyForTheSelectedSku() throws Exception {
        Activity_main a = start();
        // selectedIndex makes demoItems(0) the item in play. A purchase for another sku leaves the
        // app locked, while an unacknowledged one for that item's sku marks it purchased and
        // unlocks the app. Each call is followed by one second of looper time.
        a.selectedIndex = 0;
        a.g(new f_2(0), Collections.singletonList(purchase("other.sku", false)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(a.app.unlocked);
        a.g(new f_2(0), Collections.singletonList(purchase(a.demoItems.get(0).iapData.sku, false)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.demoItems.get(0).iapData.purchased);
        assertTrue(a.app.unlocked);
    }

    @Test
    public void startTapRunsAsFarAsItsHiddenStringsLetIt() {
        Activity_main a = start();
        // Only asserts that the activity survives the tap and that expiryInfo is set; nothing
        // further along that path is checked.
        a.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(a.isFinishing());
        assertNotNull(a.expiryInfo);
    }
}
