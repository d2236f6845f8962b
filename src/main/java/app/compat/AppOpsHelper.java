/*
 * Thin static wrappers around AppOpsManager calls; each takes its Context or manager as an
 * argument and forwards the call unchanged.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * App-op calls of API 29 and later that androidx.core.app.AppOpsManagerCompat does not offer.
 */
public class AppOpsHelper {
    public static class Api29 {
        public static AppOpsManager appOpsManager(Context context) {
            // getSystemService returns null when the service is not available on the device.
            return context.getSystemService(AppOpsManager.class);
        }

        public static int checkOpNoThrow(AppOpsManager manager, String op, int uid, String packageName) {
            // Returns a mode code instead of throwing a SecurityException when the uid and package
            // name do not match.
            return manager.checkOpNoThrow(op, uid, packageName);
        }

        public static String opPackageName(Context context) {
            return context.getOpPackageName();
        }
    }
}
