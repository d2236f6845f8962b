// Stand-in for a shrunk set of excluded authentication mechanisms (c_3).
package q4;

import java.util.Set;

public class b_2 {
    public final Set<e_2> c_3;

    public b_2(Set<e_2> c_3) {
        this.c_3 = c_3;
    }
}
