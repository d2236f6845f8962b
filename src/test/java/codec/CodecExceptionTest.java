package codec;

import static org.junit.Assert.assertSame;

import java.io.IOException;

import org.junit.Test;

public class CodecExceptionTest {

    @Test
    public void factoryPassesCodecExceptionsAndWrapsOthers() {
        CodecException codec = new CodecException("bad frame");
        assertSame(codec, CodecException.FACTORY.a(codec));

        IOException other = new IOException("reset");
        CodecException wrapped = CodecException.FACTORY.a(other);
        assertSame(other, wrapped.getCause());
    }
}
