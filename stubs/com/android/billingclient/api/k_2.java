// Stand-in for the billing library's shrunk purchases-updated listener.
package com.android.billingclient.api;

import java.util.List;

public interface k_2 {
    void g(f_2 billingResult, List<Purchase> list);
}
