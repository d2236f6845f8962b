// Stand-in for the billing library's shrunk result holder that the app's tamper check returns:
// a() is true when the build is flagged, b is the error code shown and reported.
package com.android.billingclient.api;

public class g_2 {
    public int b;

    public g_2(int errorCode) {
        b = errorCode;
    }

    public boolean a() {
        return b != 0;
    }
}
