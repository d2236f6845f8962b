/*
 * Keeps the inner dispatcher in a final field; wrappers can nest, each one pointing at the next.
 */
package app.dispatch;

/**
 * Wraps the dispatcher of a handler that has filters or a condition.
 */
public class FilteringDispatch implements MessageDispatch {
    public final MessageDispatch delegate;

    public FilteringDispatch(MessageDispatch delegate) {
        this.delegate = delegate;
    }
}
