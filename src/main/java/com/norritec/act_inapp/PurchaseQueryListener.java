package com.norritec.act_inapp;

import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.f_2;

public class PurchaseQueryListener implements b_2 {
    public final Activity_inapp activity;

    public PurchaseQueryListener(Activity_inapp activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 billingResult) {
        int responseCode = billingResult.a;
        // Only response code 0 marks the current product as bought and posts a message with
        // arg2 of 1000 after 500 ms. Other codes do nothing.
        if (responseCode == 0) {
            activity.productList.get(activity.productIndex).iapData.purchased = true;
            Message msg = new Message();
            msg.arg2 = 1000;
            activity.handler.sendMessageDelayed(msg, 500);
            Log.d("ziprecovery", "onQueryPurchasesResponse: send_msg");
        }
    }
}
