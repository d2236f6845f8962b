/*
 * A mutable settings record for one handler. Both arrays start empty rather than null, and
 * listener starts as an empty ListenerSpec, so readers need no null checks on those three fields.
 */
package app.handler;

import app.dispatch.BaseInvocation;

import net.engio.mbassy.listener.Invoke;

/**
 * How the bus calls one handler method: the message types it accepts, its priority, whether it
 * takes envelopes, its filters and condition, its invocation class and mode, and its listener.
 */
public class HandlerSpec {
    public Class[] handledMessages = new Class[0];
    public int priority;
    public boolean enveloped;
    public Object[] filters = new Object[0];
    public String condition;
    public Class<? extends BaseInvocation> invocationClass;
    public boolean synchronizedCalls;
    public Invoke invocationMode = Invoke.Synchronously;
    public ListenerSpec listener = new ListenerSpec();
}
