// Stand-in for slf4j's shrunk substitute logger: only its name I is read.
package h8;

public class c {
    public final String I;

    public c(String name) {
        I = name;
    }
}
