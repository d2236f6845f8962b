package app.crypto;

import com.hierynomus.security.jce.derivationfunction.CounterDerivationParameters;

/**
 * Neither method declares a checked exception. init takes the key and fixed input; generateBytes
 * fills the output array.
 */
public interface CryptoFilter
{
    void init(CounterDerivationParameters params);
    int generateBytes(byte[] output, int offset, int len);
}
