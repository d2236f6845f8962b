/*
 * Interface for incremental hashing; the out array passed to doFinal needs getDigestSize free
 * bytes, starting at outOff.
 */
package app.crypto;

/**
 * A message digest fed by byte or by range; doFinal writes the digest and resets.
 */
public interface Digest
{
    void update(byte in);
    void update(byte[] in, int inOff, int length);
    int doFinal(byte[] out, int outOff);
    void reset();
    int getDigestSize();
    int getByteLength();
}
