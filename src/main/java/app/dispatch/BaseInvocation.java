/*
 * Stores the subscription's HmacState in a final field for subclasses; because the class is
 * abstract, only subclasses are ever built.
 */
package app.dispatch;

import events.HmacState;

/**
 * Base of the invocation classes a handler names; the bus builds one through its public
 * (HmacState) constructor.
 */
public abstract class BaseInvocation implements Invocation {
    public final HmacState context;

    public BaseInvocation(HmacState context) {
        this.context = context;
    }
}
