/*
 * IOException subtype for codec failures, built from a message, a cause or both. FACTORY converts
 * any throwable into a CodecException.
 */
package codec;

import com.hierynomus.protocol.commons.concurrent.ExceptionWrapper;

import java.io.IOException;

public class CodecException extends IOException {

    // Passes a CodecException through and wraps any other throwable in one.
    public final static ExceptionWrapper<CodecException> FACTORY = new ExceptionWrapper() {
        @Override
        public Throwable wrap(Throwable cause) {
            // An existing CodecException is returned as it is, so wrapping one twice never nests
            // it as its own cause.
            return cause instanceof CodecException
                    ? (CodecException) cause : new CodecException(cause);
        }
    };

    public CodecException(Throwable cause) {
        super(cause);
    }

    public CodecException(String message) {
        super(message);
    }

    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
