/*
 * Keeps the inner dispatcher in a final field; wrappers can nest, each one pointing at the next.
 */
package app.dispatch;

/**
 * Wraps the dispatcher of a handler that takes its messages in an envelope.
 */
public class EnvelopeDispatch implements MessageDispatch {
    public final MessageDispatch delegate;

    public EnvelopeDispatch(MessageDispatch delegate) {
        this.delegate = delegate;
    }
}
