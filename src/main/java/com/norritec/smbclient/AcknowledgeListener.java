/*
 * Marks the currently selected item as purchased once the acknowledge call in Activity_main.g
 * reports a result whose field a is 0, then asks the activity's list handler to refresh unlock
 * state after 500 ms.
 */
package com.norritec.smbclient;

import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.f_2;
import com.norritec.inapp.DemoData;

public class AcknowledgeListener implements b_2 {
    public final Activity_main activity;

    public AcknowledgeListener(Activity_main activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 billingResult) {
        // Only a result with a equal to 0 changes state; any other value leaves the item
        // unpurchased and sends no refresh.
        if (billingResult.a == 0) {
            // selectedIndex is read when the callback arrives, not when the acknowledge was sent,
            // so it must still point at the item g matched.
            DemoData selectedDemoData = activity.demoItems.get(activity.selectedIndex);
            selectedDemoData.iapData.purchased = true;    // token update OK. make the sku as buy

            //-----------send msg to adapter to update
            Message msg = new Message();
            msg.arg2 = 1000;
            // arg2 of 1000 is the only value ListRefreshHandler acts on; the 500 ms delay posts
            // the refresh to the main thread.
            activity.listRefreshHandler.sendMessageDelayed(msg, 500);
            Log.d("ziprecovery", "onQueryPurchasesResponse: send_msg");
        }
    }
}
