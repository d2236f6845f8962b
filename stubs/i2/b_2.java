// Stand-in for the transport runtime's shrunk scheduler configuration: its clock and the config
// value of each priority.
package i2;

import java.util.Map;

public final class b_2 extends e_2 {
    public final l2.a_2 clock;
    public final Map<z1.b_2, e_2.a_2> values;

    public b_2(l2.a_2 clock, Map<z1.b_2, e_2.a_2> values) {
        this.clock = clock;
        this.values = values;
    }
}
