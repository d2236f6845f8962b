package app.crypto;

/**
 * Of these methods, only writeAll declares the checked CryptoException.
 */
public interface BufferSink
{
    void write(byte[] buffer, int offset, int len);
    void writeAll(byte[] buffer) throws CryptoException;
    void writeByte(byte b);
    byte[] toByteArray();
    void append(byte[] buffer);
}
