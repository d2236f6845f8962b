// Stand-in for Play services' shrunk Api: its name, the builder of its client (a_3 builds an f_2)
// and its client key (g_2).
package r2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public final class a_2<O> {
    public final String a;
    public final a_3 b;
    public final g_2 c;

    public a_2(String name, a_3 builder, g_2 key) {
        a = name;
        b = builder;
        c = key;
    }

    public abstract static class a_3 {
        public abstract f_2 b(Context context, Looper looper, u2.b_2 settings, Object options, ConnectionCallbacks listener, OnConnectionFailedListener failedListener);
    }

    public interface f_2 {
    }

    public static final class g_2<C> {
    }
}
