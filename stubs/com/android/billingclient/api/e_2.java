// Stand-in for the billing library's shrunk client-state (setup) listener.
package com.android.billingclient.api;

public interface e_2 {
    void a(f_2 billingResult);
}
