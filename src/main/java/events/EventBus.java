package events;

import app.storage.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.engio.mbassy.bus.BusRuntime;
import net.engio.mbassy.listener.MetadataReader;

import app.handler.HandlerSpec;

/**
 * Keeps the jobs registered per subscriber class and indexes them by the
 * types their handlers accept.
 */
public class EventBus {

    /**
     * Jobs already registered, keyed by subscriber class.
     */
    public final Map<Class, Job[]> methodsCache;
    /**
     * Jobs keyed by each type their handler accepts.
     */
    public final Map<Class, ArrayList<Job>> subscriptionsByType;
    /**
     * Guards both maps: getSubscribers takes the read lock and register takes the write lock.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final MetadataReader finder;
    public final k_2 subscriptionFactory;
    public final BusRuntime configuration;
    public final net.engio.mbassy.common.StrongConcurrentSet<Class> subscriberTypes = new net.engio.mbassy.common.StrongConcurrentSet<>();


    public EventBus(MetadataReader finder, k_2 subscriptionFactory, BusRuntime configuration) {
        this.finder = finder;
        this.subscriptionFactory = subscriptionFactory;
        this.configuration = configuration;

        final int initCount = 256;
        this.subscriptionsByType = new HashMap<>(initCount);
        this.methodsCache = new HashMap<>(initCount);
    }

    /**
     * Returns null for a class never registered. register calls this while holding the write lock,
     * which ReentrantReadWriteLock allows since the writer may also take the read lock.
     */
    public final Job[] getSubscribers(Object subscriber) {
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        try {
            readLock.lock();
            Class clazz = subscriber.getClass();
            return methodsCache.get(clazz);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * A second register of the same class reuses the cached jobs and ignores the methods passed
     * in.
     */
    public final void register(Object subscriber, Job[] methods) {
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        try {
            writeLock.lock();
            final Job[] storedMethods = getSubscribers(subscriber);
            if (storedMethods == null) {
                // First registration of this class: add the subscriber to each job,
                // index each job by its accepted types, then cache the jobs
                for (Job method : methods) {
                    // addSubscriber runs the job's listeners while the write lock is still held.
                    method.addSubscriber(subscriber);
                    for (Class clazz : ((HandlerSpec) method.holder.innerPad).handledMessages) {
                        ArrayList<Job> list = subscriptionsByType.get(clazz);
                        if (list == null) {
                            list = new ArrayList<>(8);
                            subscriptionsByType.put(clazz, list);
                        }
                        list.add(method);
                    }
                } // end for
                // Jobs are cached only after all are indexed, so a later register of this class
                // takes the else branch and adds no duplicate index entries.
                methodsCache.put(subscriber.getClass(), methods);
            } else {
                // Class already known: add the subscriber to the cached jobs
                for (Job method : storedMethods) {
                    method.addSubscriber(subscriber);
                }
            } // end-else
        } finally {
            writeLock.unlock();
        }
    }
}
