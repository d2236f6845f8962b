/*
 * Connection class for a telemetry service, fixing the interface descriptor, start action and
 * feature list, and sending the API name from its options in a bundle. n turns a returned binder
 * into a TelemetryServiceProxy by querying the same descriptor v returns. The options kept by the
 * constructor are read only by s.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import g3.f_2;

import java.util.Objects;

import u2.k_2;

public final class TelemetryService extends u2.c
{
    public final k_2 options;

    public TelemetryService(Context context, Looper looper, u2.b_2 settings, k_2 options, ConnectionCallbacks listener, OnConnectionFailedListener failedListener)
    {
        super(context, looper, 270, settings, listener, failedListener);
        this.options = options;
    }

    // Uses the local interface when the binder has one, else wraps the binder in a proxy.
    @Override
    public final IInterface n(IBinder binder)
    {
        TelemetryServiceProxy service;
        // A null binder yields null rather than a proxy.
        if(binder == null)
        {
            service = null;
        }
        else
        {
            IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // queryLocalInterface finds an object only for a binder in this process. Such an
            // object is reused if it is already a TelemetryServiceProxy; otherwise the binder is
            // wrapped in a new proxy.
            service = iinterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) iinterface : new TelemetryServiceProxy(binder);
        }
        return service;
    }

    @Override
    public final Feature[] q()
    {
        return f_2.b;
    }

    @Override
    public final Bundle s()
    {
        k_2 options = this.options;
        // Throws NullPointerException if the service was built with null options.
        Objects.requireNonNull(options);
        Bundle bundle = new Bundle();
        String apiName = options.I;
        // Without an API name, the bundle goes back empty.
        if(apiName != null)
        {
            bundle.putString("api", apiName);
        }
        return bundle;
    }

    @Override
    public final int m()
    {
        return 203400000;
    }

    @Override
    public final String v()
    {
        // The same descriptor string that n passes to queryLocalInterface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String w()
    {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean x()
    {
        return true;
    }
}
