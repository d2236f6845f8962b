/*
 * Casts the untyped options to k_2 and builds a TelemetryService from them and the given context,
 * looper, settings and callbacks.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import u2.k_2;

public final class TelemetryClientBuilder extends r2.a_2.a_3
{
    @Override
    public final r2.a_2.f_2 b(Context context, Looper looper, u2.b_2 settings, Object obj, ConnectionCallbacks listener, OnConnectionFailedListener failedListener)
    {
        // A non-k_2 object throws ClassCastException. A null one passes the cast, and s() later
        // throws on it.
        k_2 options = (k_2) obj;
        return new TelemetryService(context, looper, settings, options, listener, failedListener);
    }
}
