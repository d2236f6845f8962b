// Stand-in for the billing library's shrunk BillingClient base type (it sits under this package
// name in the shrunk app); see com.android.billingclient.api.c.
package androidx.fragment.app;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.j_2;

public abstract class h_2 {
    // acknowledgePurchase
    public abstract void c(a_2 params, b_2 listener);

    // queryPurchasesAsync
    public abstract void h(String skuType, j_2 listener);
}
