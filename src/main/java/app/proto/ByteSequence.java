/*
 * An immutable wrapper that reads bytes by position.
 */
package app.proto;

/**
 * An immutable run of bytes, read by index.
 */
public final class ByteSequence {
    private final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        // Cloning means later changes to the caller's array do not show here.
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte byteAt(int index) {
        // Throws ArrayIndexOutOfBoundsException for any index outside 0 to size() - 1.
        return bytes[index];
    }
}
