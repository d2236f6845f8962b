// Stand-in for Glide's shrunk Options; the transcoders only pass it on.
package c1;

public class h_2 {
}
