// Stand-in for Play services' shrunk GoogleApi: an API client's exception mapper (g) and the manager
// (h) whose handler runs its calls; a_2.b are the default settings.
package r2;

import android.content.Context;
import android.os.Looper;

import app.storage.v_2;

public class c {
    public final v_2 g = new v_2();
    public final s2.d_2 h;

    /**
     * Ignores every argument and builds its own manager on the main looper, unlike GoogleApi,
     * which shares one manager across clients.
     */
    public c(Context context, r2.a_2 api, Object options, a_2 settings) {
        h = new s2.d_2(Looper.getMainLooper());
    }

    public static final class a_2 {
        public static final a_2 b = new a_2();
    }
}
