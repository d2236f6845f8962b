package app.crypto;

import com.hierynomus.security.jce.derivationfunction.CounterDerivationParameters;

/**
 * Neither method declares a checked exception. The output target is supplied separately through
 * setOutput.
 */
public interface CryptoFilter
{
    void setOutput(CounterDerivationParameters out);
    int write(byte[] src, int offset, int len);
}
