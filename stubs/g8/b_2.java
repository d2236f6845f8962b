// Stand-in for slf4j's shrunk substitute logging event: the logger it came from (a) and its
// arguments (b).
package g8;

public class b_2 {
    public h8.c a;
    public Object[] b;
}
