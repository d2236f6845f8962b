/*
 * settings starts as null, so readers must check it before use.
 */
package app.handler;

import net.engio.mbassy.listener.Listener;

/**
 * The listener a handler belongs to: its @Listener settings, null when it has none.
 */
public class ListenerSpec {
    public Listener settings;
}
