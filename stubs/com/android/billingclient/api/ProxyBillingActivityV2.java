// Stand-in for the billing library's screen that hosts a billing dialog: c0 is the receiver its
// result goes to.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver c0;
}
