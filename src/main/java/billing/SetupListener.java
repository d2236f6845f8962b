/*
 * Handles the end of billing setup: it logs the result code and, only when that code is 0, asks
 * the activity's billing client for in-app purchases, whose answer goes to a
 * PurchaseQueryListener.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.norritec.smbclient.Activity_main;
import com.norritec.smbclient.PurchaseQueryListener;

/**
 * Once the billing client is set up, queries the existing purchases.
 */
public class SetupListener implements e_2 {
    public final Activity_main activity;

    public SetupListener(Activity_main activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 billingResult) {
        Log.d("ziprecovery", "onBillingSetupFinished: " + billingResult.a);
        // Any other code only logs, so no purchase query is made.
        if (billingResult.a == 0) {
            activity.billingClient.h("inapp", new PurchaseQueryListener(activity));
        }
    }
}
