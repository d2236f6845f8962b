// Stand-in for Play services' shrunk call built from a TaskApiCall builder.
package s2;

import com.google.android.gms.common.Feature;

public final class f0_2 extends j_2 {
    public final j_2.a_2 builder;

    public f0_2(j_2.a_2 builder, Feature[] features, boolean autoResolve, int methodKey) {
        super(features, autoResolve, methodKey);
        this.builder = builder;
    }
}
