package codec;

/**
 * Marker interface with no members; D must extend r4.b_2.
 */
public interface Record<D extends r4.b_2<?>> {

}
