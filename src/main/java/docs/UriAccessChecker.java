/*
 * Probes read access to a content Uri by opening it once.
 */
package docs;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

public class UriAccessChecker {

    /**
     * Whether the document can be opened for reading.
     */
    public static boolean canAccess(Context context, Uri uri) {
        // try-with-resources closes the descriptor; any exception, such as a missing permission or
        // a missing document, gives false.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return pfd != null;
        } catch (Exception e) {
            return false;
        }
    }
}
