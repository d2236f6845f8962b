// Stand-in for the billing library's shrunk purchases-response listener.
package com.android.billingclient.api;

import java.util.List;

public interface j_2 {
    void a(f_2 billingResult, List<Purchase> list);
}
