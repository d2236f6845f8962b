package app.crypto;

public interface CipherSession
{
    /**
     * doFinal is the only method here that declares the checked CryptoException.
     */
    void init(CipherMode mode, byte[] keyBytes);
    int process(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset);
    int doFinal(byte[] output, int outputOffset) throws CryptoException;

    enum CipherMode{ENCRYPT, DECRYPT}
}
