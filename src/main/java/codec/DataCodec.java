package codec;

import com.hierynomus.protocol.PacketData;

import java.io.IOException;

/**
 * Reads objects from raw bytes.
 */
public interface DataCodec<D extends PacketData<?>> {
    /**
     * Decodes an object from the given bytes.
     *
     * @param data raw bytes
     * @return decoded data object
     */
    D decode(byte[] data) throws IOException;

    /**
     * Checks whether the given bytes can be decoded.
     *
     * @param data raw bytes
     * @return true if the data is supported, otherwise false
     */
    boolean matches(byte[] data);
}
