package events;

import java.util.Collection;
import java.util.Comparator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dispatch.MessageDispatch;

import app.handler.HandlerSpec;

/**
 * An entry with a unique id, its holder and dispatcher, the subscribers it collects
 * and listeners run whenever one is added.
 */
public class Job {
    // Descending by the handler's priority, then descending by id
    public final static Comparator<Job> ORDER = new Comparator<Job>() {
        @Override
        public int compare(Job j1, Job j2) {
            // Every holder's innerPad must be a HandlerSpec, or compare throws ClassCastException.
            final int compared = Integer.valueOf(((HandlerSpec) j2.holder.innerPad)
                    .priority).compareTo(((HandlerSpec) j1.holder.innerPad).priority);
            // The id tie-break gives a total order, so two distinct jobs never compare equal.
            return compared != 0 ? compared : j2.id.compareTo(j1.id);
        }
    };

    public final UUID id = UUID.randomUUID();
    public final HmacState holder;
    public final MessageDispatch dispatcher;
    public final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    public final Collection<Object> subscribers;

    /**
     * @param holder      dispatcher holder
     * @param dispatcher  actual dispatcher
     * @param subscribers collection receiving added subscribers
     */
    public Job(HmacState holder, MessageDispatch dispatcher, Collection<Object> subscribers) {
        this.holder = holder;
        this.dispatcher = dispatcher;
        this.subscribers = subscribers;
    }

    /**
     * Adds the subscriber, then runs every listener.
     *
     * @param subscriber object to add
     */
    public void addSubscriber(Object subscriber) {
        // The subscriber is added before any listener runs, so listeners already see it.
        this.subscribers.add(subscriber);
        // Listeners run on the calling thread; one that throws stops the rest from running.
        for (Runnable listener : this.listeners.toArray(new Runnable[0])) {
            listener.run();
        }
    }
}
