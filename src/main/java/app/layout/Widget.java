/*
 * Plain mutable layout state for one widget. Only length computes anything, and leftAnchor is the
 * same object as anchors[0].
 */
package app.layout;

/**
 * A widget being laid out: per orientation (0 horizontal, 1 vertical) its dimension behaviour
 * (3 is match-constraint) and match-constraint settings, its size and its four anchors.
 */
public class Widget {
    public Widget parent;
    /**
     * Indexed by orientation; both entries start at 0.
     */
    public final int[] dimensionBehaviors = new int[2];
    public float dimensionRatio;
    public int matchDefaultWidth;
    public int matchMinWidth;
    public int matchMaxWidth;
    public int matchDefaultHeight;
    public int matchMinHeight;
    public int matchMaxHeight;
    public int width;
    public int height;
    public final Anchor leftAnchor = new Anchor();
    // left, right, top, bottom: the two anchors of an orientation sit at 2 * orientation and after it
    public final Anchor[] anchors = {leftAnchor, new Anchor(), new Anchor(), new Anchor()};

    /**
     * Any orientation other than 0 returns height; for example, length(1) and length(2) both give
     * height.
     */
    public int length(int orientation) {
        return orientation == 0 ? width : height;
    }
}
