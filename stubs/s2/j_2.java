// Stand-in for Play services' shrunk TaskApiCall: the features a call needs, whether missing ones are
// resolved, its method key; a_2 is its builder (a the remote call, b auto-resolve, c features).
package s2;

import com.google.android.gms.common.Feature;

public abstract class j_2 {
    public final Feature[] features;
    public final boolean autoResolve;
    public final int methodKey;

    public j_2(Feature[] features, boolean autoResolve, int methodKey) {
        this.features = features;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }

    public static final class a_2<R> {
        public R a;
        public boolean b;
        public Feature[] c;
    }
}
