package codec;

/**
 * Marker interface with no members; P must extend r4.a_2.
 */
public interface Encoder<P extends r4.a_2<?>> {
}
