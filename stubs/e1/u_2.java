// Stand-in for Glide's shrunk Resource: get() gives the wrapped value.
package e1;

public interface u_2 {
    Object get();
}
