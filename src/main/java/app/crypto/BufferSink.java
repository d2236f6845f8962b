package app.crypto;

/**
 * Of these methods, only init declares the checked CryptoException.
 */
public interface BufferSink
{
    void write(byte[] buffer, int offset, int len);
    void init(byte[] key) throws CryptoException;
    void writeByte(byte b);
    byte[] doFinal();
    void append(byte[] buffer);
}
