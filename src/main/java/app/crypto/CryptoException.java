/*
 * Checked exception for crypto failures, built from a message or by wrapping another exception.
 */
package app.crypto;

public class CryptoException extends Exception
{
    public CryptoException(String message)
    {
        super(message);
    }

    public CryptoException(Exception e)
    {
        super(e);
    }
}
