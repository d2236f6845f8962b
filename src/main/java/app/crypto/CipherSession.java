package app.crypto;

public interface CipherSession
{
    /**
     * getOutputSize is the only method here that declares the checked CryptoException.
     */
    void init(CipherMode mode, byte[] keyBytes);
    int process(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset);
    int getOutputSize(byte[] input, int inputStart) throws CryptoException;

    enum CipherMode{ENCRYPT, DECRYPT}
}
