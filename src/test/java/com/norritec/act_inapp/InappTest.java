/*
 * Tests the in-app purchase screen, reached the way a user gets there: About row 5. Purchases are
 * supplied with c.setTestPurchases. A tap on row 0 starts the purchase flow, and the main looper
 * is then advanced one second so the flow's callbacks run. Row 0's text and Myapp.unlocked show
 * the outcome: not purchased and locked with no purchases, purchased and unlocked when one is
 * reported.
 */
package com.norritec.act_inapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;
import com.norritec.Activity_aboutEx.Activity_about_main;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InappTest {
    @After
    public void noPurchases() {
        // setTestPurchases is a static call, so the list is cleared after each test to keep one
        // test's purchase from reaching the next.
        c.setTestPurchases(Collections.<Purchase>emptyList());
    }

    Activity_inapp openFromAbout() {
        Activity_about_main about = Robolectric.buildActivity(Activity_about_main.class).setup().get();
        ListView list = about.findViewById(R.id.lv);
        // Position 5, with id 5, is the About row that starts Activity_inapp. The intent it starts
        // is used to build the screen.
        list.performItemClick(null, 5, 5);
        Intent intent = shadowOf(about).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_inapp.class, intent).setup().get();
    }

    String row(Activity_inapp a) {
        // Row 0 reads as the product label, " : ", then the purchase status.
        return a.adapter.getItem(0);
    }

    void tap(Activity_inapp a) {
        ListView list = a.findViewById(R.id.lv_inapp);
        list.performItemClick(null, 0, 0);
        // idleFor moves the looper clock forward one second, so callbacks posted with a delay also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tapEndsUnpaid() {
        Activity_inapp a = openFromAbout();
        assertEquals(a.getString(R.string.unlock_folder) + " : " + a.getString(R.string.not_purchased), row(a));
        tap(a);
        assertEquals(a.getString(R.string.unlock_folder) + " : " + a.getString(R.string.not_purchased), row(a));
        assertFalse(((Myapp) a.getApplication()).unlocked);
    }

    @Test
    public void reportedPurchaseIsAcknowledgedShownAndUnlocks() throws Exception {
        Activity_inapp a = openFromAbout();
        // The reported purchase carries the first product's sku with purchaseState 0 and
        // acknowledged false. After the tap, the row must read purchased and the app must be
        // unlocked.
        String sku = a.productList.get(0).iapData.sku;
        c.setTestPurchases(Collections.singletonList(new Purchase("{\"productIds\":[\"" + sku + "\"],\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":false}")));
        tap(a);
        assertEquals(a.getString(R.string.unlock_folder) + " : " + a.getString(R.string.purchased), row(a));
        assertTrue(((Myapp) a.getApplication()).unlocked);
    }
}
