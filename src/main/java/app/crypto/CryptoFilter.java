package app.crypto;

import params.ByteOutput;

/**
 * Neither method declares a checked exception. The output target is supplied separately through
 * setOutput.
 */
public interface CryptoFilter
{
    void setOutput(ByteOutput out);
    int write(byte[] src, int offset, int len);
}
