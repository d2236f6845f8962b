// Stand-in for the transport runtime's shrunk creation-context factory: a context and its two clocks.
package d2;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

public class i_2 {
    public final Context context;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public i_2(Context context, Clock wallClock, Clock monotonicClock) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
