// Stand-in for a shrunk transport (encoder) type: holds what it was built from.
package c2;

import app.storage.k_2;

import com.google.android.datatransport.Encoding;

public class r<T> implements z1.c {
    public final q_2 context;
    public final String name;
    public final Encoding type;
    public final k_2 options;
    public final s_2 sink;

    public r(q_2 context, String name, Encoding type, k_2 options, s_2 sink) {
        this.context = context;
        this.name = name;
        this.type = type;
        this.options = options;
        this.sink = sink;
    }
}
