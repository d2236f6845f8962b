/*
 * Wraps a binder as an IInterface; it keeps the binder and returns that same object from asBinder,
 * adding no calls of its own.
 */
package telemetry;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The telemetry service reached through a binder of another process.
 */
public class TelemetryServiceProxy implements IInterface {
    public final IBinder binder;

    public TelemetryServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
