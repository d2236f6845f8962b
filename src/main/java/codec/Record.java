package codec;

import com.hierynomus.protocol.PacketData;

/**
 * Marker interface with no members; D must extend PacketData.
 */
public interface Record<D extends PacketData<?>> {

}
