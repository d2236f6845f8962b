// Stand-in for the billing library's shrunk SkuDetails; the app only declares a list of them.
package com.android.billingclient.api;

public class h_2 {
}
