// Stand-in for the billing library's shrunk helper: b reads the response code (RESPONSE_CODE, 0 is
// OK, 6 an error) from a billing screen's result, e logs a warning.
package j3;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.f_2;

public final class w_2 {
    public static f_2 b(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            e(tag, "Got no result extras");
            return new f_2(6);
        }
        // A missing code counts as OK.
        Object code = extras.get("RESPONSE_CODE");
        return new f_2(code == null ? 0 : code instanceof Integer ? (Integer) code : 6);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
