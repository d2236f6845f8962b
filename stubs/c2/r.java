// Stand-in for a shrunk transport (encoder) type: holds what it was built from.
package c2;

import app.storage.k_2;

public class r<T> implements z1.c {
    public final q_2 context;
    public final String name;
    public final z1.a_2 type;
    public final k_2 options;
    public final s_2 sink;

    public r(q_2 context, String name, z1.a_2 type, k_2 options, s_2 sink) {
        this.context = context;
        this.name = name;
        this.type = type;
        this.options = options;
        this.sink = sink;
    }
}
