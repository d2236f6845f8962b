// Stand-in for the billing library's shrunk AcknowledgePurchaseParams: the purchase token.
package com.android.billingclient.api;

public class a_2 {
    public String a;
}
