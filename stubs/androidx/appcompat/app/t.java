// Stand-in for Play services' shrunk remote call that sends one telemetry record (appcompat has no
// class of this name).
package androidx.appcompat.app;

import com.google.android.gms.common.internal.TelemetryData;

public final class t {
    public final TelemetryData a;

    public t(TelemetryData a) {
        this.a = a;
    }
}
