// Stand-in for the transport runtime's shrunk scheduler configuration: its clock and the config
// value of each priority.
package i2;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.Map;

public final class b_2 extends e_2 {
    public final Clock clock;
    public final Map<Priority, e_2.a_2> values;

    public b_2(Clock clock, Map<Priority, e_2.a_2> values) {
        this.clock = clock;
        this.values = values;
    }
}
