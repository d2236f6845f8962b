/*
 * Unchecked exception whose message can be built with String.format from a pattern and arguments,
 * optionally carrying a cause.
 */
package app.encoding;

@SuppressWarnings("serial")
public class EncodingException extends RuntimeException
{
    public EncodingException(String msg)
    {
        super(msg);
    }

    public EncodingException(Throwable cause, String msg, Object... data)
    {
        super(String.format(msg, data), cause);
    }

    public EncodingException(String msg, Object... data)
    {
        super(String.format(msg, data));

    }
}
