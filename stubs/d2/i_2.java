// Stand-in for the transport runtime's shrunk creation-context factory: a context and its two clocks.
package d2;

import android.content.Context;

public class i_2 {
    public final Context context;
    public final l2.a_2 wallClock;
    public final l2.a_2 monotonicClock;

    public i_2(Context context, l2.a_2 wallClock, l2.a_2 monotonicClock) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
