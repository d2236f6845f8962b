// Stand-in for Play services' shrunk GmsClient: the client of a bound service. A service names its
// binder interface (n), features (q), request extras (s), least service version (m), descriptor (v),
// start action (w) and whether it is looked up dynamically (x).
package u2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public abstract class c implements r2.a_2.f_2 {
    public final Context context;
    public final Looper looper;
    public final int serviceId;

    /**
     * Drops the settings and both listeners, which GmsClient keeps and uses when it connects.
     */
    public c(Context context, Looper looper, int serviceId, b_2 settings, ConnectionCallbacks listener, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
    }

    public abstract IInterface n(IBinder binder);

    public abstract Feature[] q();

    public abstract Bundle s();

    public abstract int m();

    public abstract String v();

    public abstract String w();

    public abstract boolean x();
}
