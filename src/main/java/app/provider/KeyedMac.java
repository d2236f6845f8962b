/*
 * Adapts a JCE Mac to BufferSink. init sets the key; write, writeByte and append all feed bytes;
 * doFinal returns the tag. An unknown algorithm name fails at construction with
 * IllegalArgumentException, and key problems come from init as CryptoException.
 */
package app.provider;

import app.crypto.BufferSink;
import app.crypto.CryptoException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JCE Mac by name (e.g. HMACSHA256, HMACMD5); init sets the key.
 */
public class KeyedMac implements BufferSink
{
    public final Mac mac;

    public KeyedMac(String name)
    {
        try
        {
            mac = Mac.getInstance(name);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalArgumentException("Unknown Mac " + name, e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int len)
    {
        // Feeding bytes before init throws IllegalStateException from the Mac.
        mac.update(buffer, offset, len);
    }

    @Override
    public void init(byte[] key) throws CryptoException
    {
        try
        {
            // A null or empty key is refused by SecretKeySpec.
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        }
        catch (InvalidKeyException | IllegalArgumentException e)
        {
            throw new CryptoException(e);
        }
    }

    @Override
    public void writeByte(byte b)
    {
        mac.update(b);
    }

    @Override
    public byte[] doFinal()
    {
        // Returns the tag and resets the Mac while keeping its key, so the next write starts a new
        // tag.
        return mac.doFinal();
    }

    @Override
    public void append(byte[] buffer)
    {
        mac.update(buffer);
    }
}
