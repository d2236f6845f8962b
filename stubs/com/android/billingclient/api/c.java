// Stand-in for the billing library's client (no Play store here). It always answers unpaid:
// setup OK, no purchases, a purchase flow that ends canceled, acknowledge OK. Only a test's own
// call to setTestPurchases makes it report purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import storage.BillingOptions;

public class c extends androidx.fragment.app.h_2 {
    private static List<Purchase> testPurchases = new ArrayList<Purchase>();
    public final k_2 listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Options and context are ignored, unlike the real client, which uses the context to connect
     * to the store.
     */
    public c(BillingOptions options, Context context, k_2 listener) {
        this.listener = listener;
    }

    // For tests only: the purchases the store will report from now on.
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = new ArrayList<Purchase>(purchases);
    }

    // startConnection
    public void C(final e_2 setupListener) {
        handler.post(new Runnable() {
            public void run() {
                setupListener.a(new f_2(0));
            }
        });
    }

    @Override
    public void h(String skuType, final j_2 purchasesListener) {
        handler.post(new Runnable() {
            public void run() {
                purchasesListener.a(new f_2(0), new ArrayList<Purchase>(testPurchases));
            }
        });
    }

    // launchBillingFlow: canceled (1) unless a test has set purchases
    public void e(Activity activity, String sku) {
        // The activity goes unused and no purchase screen opens, unlike the real
        // launchBillingFlow.
        handler.post(new Runnable() {
            public void run() {
                if (testPurchases.isEmpty()) {
                    listener.g(new f_2(1), null);
                } else {
                    listener.g(new f_2(0), new ArrayList<Purchase>(testPurchases));
                }
            }
        });
    }

    @Override
    public void c(a_2 params, final b_2 ackListener) {
        handler.post(new Runnable() {
            public void run() {
                ackListener.a(new f_2(0));
            }
        });
    }
}
