package app.provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A named JCE message digest: a is the digest itself, a() finishes and resets it, b feeds it.
 */
public class MessageDigester
{
    public final MessageDigest a;

    public MessageDigester(String algorithm)
    {
        try
        {
            a = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalArgumentException("Unknown MessageDigest " + algorithm, e);
        }
    }

    public byte[] a()
    {
        return a.digest();
    }

    public void b(byte[] bytes)
    {
        a.update(bytes);
    }
}
