// Stand-in for the transport runtime's shrunk config value and its builder (b_2: fields a delta,
// b longest delay, c flags; no flags unless set).
package i2;

import java.util.Collections;
import java.util.Set;

public final class c extends e_2.a_2 {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<e_2.b_2> flags;

    public c(long delta, long maxAllowedDelay, Set<e_2.b_2> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    public static final class b_2 extends e_2.a_2.a_3 {
        public long a;
        public long b;
        public Set<e_2.b_2> c = Collections.emptySet();

        @Override
        public e_2.a_2.a_3 b(long delta) {
            a = delta;
            return this;
        }

        @Override
        public e_2.a_2.a_3 c(long maxAllowedDelay) {
            b = maxAllowedDelay;
            return this;
        }

        @Override
        public e_2.a_2 a() {
            return new c(a, b, c);
        }
    }
}
