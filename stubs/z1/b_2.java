// Stand-in for the transport runtime's shrunk Priority.
package z1;

public enum b_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
