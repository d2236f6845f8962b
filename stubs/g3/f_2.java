// Stand-in for Play services' shrunk feature list of the telemetry service.
package g3;

import com.google.android.gms.common.Feature;

public final class f_2 {
    public static final Feature a = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] b = {a};
}
