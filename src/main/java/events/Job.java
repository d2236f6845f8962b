package events;

import java.util.Collection;
import java.util.Comparator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dispatch.MessageDispatch;

import app.handler.HandlerSpec;

/**
 * An entry with a unique id, its holder and task, the objects it collects
 * and listeners run whenever one is added.
 */
public class Job {
    // Descending by the handler's d value, then descending by id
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
    public final MessageDispatch task;
    public final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    public final Collection<Object> results;

    /**
     * @param holder  task holder
     * @param task    actual task
     * @param results collection receiving added objects
     */
    public Job(HmacState holder, MessageDispatch task, Collection<Object> results) {
        this.holder = holder;
        this.task = task;
        this.results = results;
    }

    /**
     * Adds the object to the results, then runs every listener.
     *
     * @param result object to add
     */
    public void addResult(Object result) {
        // The result is added before any listener runs, so listeners already see it.
        this.results.add(result);
        // Listeners run on the calling thread; one that throws stops the rest from running.
        for (Runnable listener : this.listeners.toArray(new Runnable[0])) {
            listener.run();
        }
    }
}
