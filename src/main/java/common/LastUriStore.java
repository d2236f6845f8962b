/*
 * Reads one saved folder Uri back from shared preferences.
 */
package common;

import android.content.Context;
import android.net.Uri;

public class LastUriStore {

    /**
     * The local folder saved on leaving the client screen (prefs "pref", "lastUri"); null when unset.
     */
    public static Uri getLastUri(Context context) {
        String s = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lastUri", null);
        // An empty string counts as unset, the same as a missing key.
        return (s == null || s.length() == 0) ? null : Uri.parse(s);
    }
}
