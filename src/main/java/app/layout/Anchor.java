/*
 * Each anchor owns one Node, created with the anchor and never replaced; a new Node's target,
 * offset and state start at null, 0 and 0.
 */
package app.layout;

/**
 * One side of a widget; its node holds the position resolved for that side.
 */
public class Anchor {
    public final Node node = new Node();

    /**
     * A resolved position: an offset from the target node; state 1 once resolved.
     */
    public static class Node {
        public Node target;
        public int offset;
        public int state;
    }
}
