package codec;

import com.hierynomus.protocol.Packet;

/**
 * Marker interface with no members; P must extend Packet.
 */
public interface Encoder<P extends Packet<?>> {
}
