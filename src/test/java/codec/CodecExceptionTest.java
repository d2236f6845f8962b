/*
 * Checks that CodecException.FACTORY.wrap returns a CodecException unchanged, checked by identity,
 * and makes any other throwable the cause of the exception it returns.
 */
package codec;

import static org.junit.Assert.assertSame;

import java.io.IOException;

import org.junit.Test;

public class CodecExceptionTest {

    @Test
    public void factoryPassesCodecExceptionsAndWrapsOthers() {
        CodecException codec = new CodecException("bad frame");
        assertSame(codec, CodecException.FACTORY.wrap(codec));

        IOException other = new IOException("reset");
        CodecException wrapped = CodecException.FACTORY.wrap(other);
        assertSame(other, wrapped.getCause());
    }
}
