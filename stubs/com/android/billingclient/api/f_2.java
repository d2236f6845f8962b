// Stand-in for the billing library's shrunk BillingResult: a response code (0 is OK).
package com.android.billingclient.api;

public class f_2 {
    public int a;

    public f_2(int responseCode) {
        a = responseCode;
    }
}
