/*
 * Wraps a JCE MessageDigest looked up by name; an unknown name fails in the constructor with
 * IllegalArgumentException.
 */
package app.provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A named JCE message digest: messageDigest is the digest itself, digest() finishes and resets it,
 * update feeds it.
 */
public class MessageDigester
{
    public final MessageDigest messageDigest;

    public MessageDigester(String algorithm)
    {
        try
        {
            messageDigest = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalArgumentException("Unknown MessageDigest " + algorithm, e);
        }
    }

    public byte[] digest()
    {
        // Covers every byte passed to update since the last digest; for example, update(a),
        // update(b), digest() hashes a followed by b.
        return messageDigest.digest();
    }

    public void update(byte[] bytes)
    {
        messageDigest.update(bytes);
    }
}
