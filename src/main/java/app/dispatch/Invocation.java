package app.dispatch;

/**
 * Calls a handler method; invocations wrap one another.
 */
public interface Invocation {
}
