// Stand-in for a shrunk local event store type, built on a context, a database name and a version.
package j2;

import android.content.Context;

public class p_2 {
    public final Context context;
    public final String name;
    public final int version;

    public p_2(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }
}
