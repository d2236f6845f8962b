package com.norritec.smbclient;

import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.j_2;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import storage.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for existing purchases
 */
public class PurchaseQueryListener implements j_2 {
    /**
     * PurchaseQueryListener copies queried purchases onto the activity's items, logs each item
     * with a non-empty sku and schedules a refresh of Myapp's unlock flag.
     */
    public final Activity_main activity;

    public PurchaseQueryListener(Activity_main activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 billingResult, List<Purchase> list) {
        // The list is stored as received, even when the result reports an error or the list is
        // null.
        activity.purchases = list;
        DemoData.applyPurchases(activity.demoItems, activity.purchases);
        String demostr;
        ArrayList<String> sl = new ArrayList<String>();
        Myapp app = activity.app;
        // The collected sku list sl is filled here but not read afterwards in this method.
        StringDecoder.addPurchaseSkus(sl, activity.purchases);
        for (int i = 0; i < activity.demoItems.size(); i++) {
            DemoData demoItem = activity.demoItems.get(i);
            IAPData iapdata = demoItem.iapData;
            if (iapdata != null) {
                // Only items with a non-empty sku are logged; sku must not be null here.
                if (iapdata.sku.length() != 0) {
                    demostr = "load_existing_purchase sku=" + demoItem.iapData.sku + ", " + (demoItem.iapData.purchased ? "buy" : "NOT buy");
                    Log.d("ziprecovery", demostr);
                }
            }
        }

        //-----------send msg to adapter to update
        Message msg = new Message();
        msg.arg2 = 1000;
        // Same refresh message as AcknowledgeListener: arg2 of 1000 and a 500 ms delay, after
        // which ListRefreshHandler updates Myapp's unlock flag.
        activity.listRefreshHandler.sendMessageDelayed(msg, 500);
        Log.d("ziprecovery", "onQueryPurchasesResponse: send_msg");


    }
}
