// Stand-in for the billing library's shrunk acknowledge-response listener.
package com.android.billingclient.api;

public interface b_2 {
    void a(f_2 billingResult);
}
