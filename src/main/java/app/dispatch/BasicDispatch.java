/*
 * Unlike the wrapping dispatchers, this one holds no delegate, so a chain of EnvelopeDispatch and
 * FilteringDispatch wrappers ends here; both fields are fixed at construction.
 */
package app.dispatch;

import events.HmacState;

/**
 * The innermost dispatcher: the subscription's context and the invocation that calls the handler.
 */
public class BasicDispatch implements MessageDispatch {
    public final HmacState context;
    public final Invocation invocation;

    public BasicDispatch(HmacState context, Invocation invocation) {
        this.context = context;
        this.invocation = invocation;
    }
}
