/*
 * Shows the app's in-app products and drives their purchase. onCreate pairs each sku from Myapp
 * with a name into productList, fills the list, and creates billingClient with this activity as
 * both the Context and the k_2. onItemClick stores productIndex before calling billingClient.e,
 * and g uses it to pick out that product's purchases. The rows change only through showProducts.
 */
package com.norritec.act_inapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.k_2;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;
import com.norritec.smbclient.MyLangCompat;
import com.norritec.smbclient.Myapp;
import com.norritec.smbclient.R;

import storage.BillingOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's in-app products with their state; a tap buys the product.
 */
public class Activity_inapp extends MyLangCompat implements AdapterView.OnItemClickListener, k_2 {
    public Context context = this;
    public Myapp app;
    public ArrayList<DemoData> productList = new ArrayList<DemoData>();
    public int productIndex = -1;   // the product being bought
    public RefreshHandler handler;
    public c billingClient;
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp);
        setTitle(getString(R.string.inapp_purchase));
        app = (Myapp) getApplication();

        // The sku at b[i] takes the name at a[i], and every product starts with purchased equal to
        // app.unlocked.
        String[] b = app.getDecodedStrings(); // sku id
        String[] a = {getString(R.string.unlock_folder)};  // sku name
        for (int i = 0; i < b.length; i++) {
            DemoData demoData = new DemoData();
            demoData.iapData = new IAPData(a[i], b[i], getString(R.string.thanks_for_buying), app.unlocked);
            demoData.name = a[i];
            demoData.enabled = true;
            productList.add(demoData);
        }

        // Rows are added in productList order, so the position i tapped in onItemClick is also an
        // index into productList.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = findViewById(R.id.lv_inapp);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        showProducts();

        handler = new RefreshHandler(this);
        billingClient = new c(new BillingOptions(true, false, null), this, this);
        billingClient.C(new e_2() {
            @Override
            public void a(f_2 billingResult) {
                Log.d("ziprecovery", "onBillingSetupFinished: " + billingResult.a);
            }
        });
    }

    public void showProducts() {
        adapter.clear();
        for (int i = 0; i < productList.size(); i++) {
            IAPData iapData = productList.get(i).iapData;
            adapter.add(iapData.name + " : " + getString(iapData.purchased ? R.string.purchased : R.string.not_purchased));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A bought product ignores the tap, which leaves productIndex on the last product sent to
        // billing.
        if (productList.get(i).iapData.purchased) {
            return;
        }
        productIndex = i;
        billingClient.e(this, productList.get(i).iapData.sku);
    }

    /**
     * Purchase update: a bought, unacknowledged purchase of the product being bought is acknowledged.
     */
    @Override
    public void g(f_2 billingResult, List<Purchase> list) {
        Log.d("ziprecovery", "onPurchasesUpdated: " + billingResult.a);
        // Returns unless billingResult.a is 0, a list arrived and a product was tapped on this
        // screen; productIndex starts at -1.
        if (billingResult.a != 0 || list == null || productIndex < 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Purchase purchase = list.get(i);
            // A purchase whose purchase.a() lacks the tapped product's sku is skipped, so other
            // products in the same list are left alone.
            if (!purchase.a().contains(productList.get(productIndex).iapData.sku)) {
                continue;
            }
            // A missing acknowledged key reads as true, so no params are sent for it, while a
            // missing purchaseState reads as 1. Params are built from purchase.b() only for a
            // purchase that is not in state 4 (the state DemoData.applyPurchases skips) and is not
            // yet acknowledged.
            if (purchase.c.optInt("purchaseState", 1) != 4 && !purchase.c.optBoolean("acknowledged", true)) {
                a_2 acknowledgePurchaseParams = new a_2();
                acknowledgePurchaseParams.a = purchase.b();
                billingClient.c(acknowledgePurchaseParams, new PurchaseQueryListener(this));
            }
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a closed screen alive; a
     * message that arrives after the activity is gone does nothing.
     */
    public static class RefreshHandler extends Handler {
        public final WeakReference<Activity_inapp> mActivity;

        public RefreshHandler(Activity_inapp activity) {
            mActivity = new WeakReference<Activity_inapp>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity_inapp activity = mActivity.get();
            if (msg.arg2 == 1000 && activity != null) {
                // Myapp updates productList first and showProducts then redraws from it; in the
                // reverse order the rows would show the old state.
                activity.app.updateUnlockState(activity.productList);
                activity.showProducts();
            }
        }
    }
}
