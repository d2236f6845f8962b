/*
 * Holds the wrapped invocation in a final field and adds no calls of its own.
 */
package app.dispatch;

/**
 * Wraps the invocation of a handler that is called asynchronously.
 */
public class AsyncInvocation implements Invocation {
    public final Invocation delegate;

    public AsyncInvocation(Invocation delegate) {
        this.delegate = delegate;
    }
}
