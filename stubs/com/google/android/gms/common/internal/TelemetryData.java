// Stand-in for Play services' TelemetryData (a host that can't be had here): the record the
// telemetry client sends; the app only passes it on.
package com.google.android.gms.common.internal;

public class TelemetryData {
}
