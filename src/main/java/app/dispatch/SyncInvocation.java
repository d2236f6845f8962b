/*
 * Holds the wrapped invocation in a final field and adds no calls of its own.
 */
package app.dispatch;

/**
 * Wraps the invocation of a handler whose calls must not overlap.
 */
public class SyncInvocation implements Invocation {
    public final Invocation delegate;

    public SyncInvocation(Invocation delegate) {
        this.delegate = delegate;
    }
}
