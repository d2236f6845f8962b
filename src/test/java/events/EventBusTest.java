/*
 * Tests how subscriptions are built from a HandlerSpec and indexed by the event bus.
 * CommonUtils.createSubscription turns a spec into a Job whose holder, subscriber set, dispatcher
 * and invocation chain follow the spec's flags. EventBus.register then adds a subscriber to the
 * jobs, runs each job's listeners, indexes the jobs by handled message type and caches them per
 * subscriber class. buildInvocation's constructor checks are tested on their own and also through
 * createSubscription.
 */
package events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.dispatch.AsyncInvocation;
import app.dispatch.BaseInvocation;
import app.dispatch.BasicDispatch;
import app.dispatch.EnvelopeDispatch;
import app.dispatch.FilteringDispatch;
import app.dispatch.SyncInvocation;
import app.handler.HandlerSpec;
import app.smb.SmbException;
import app.storage.CommonUtils;
import app.storage.k_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.engio.mbassy.bus.BusRuntime;
import net.engio.mbassy.common.StrongConcurrentSet;
import net.engio.mbassy.common.WeakConcurrentSet;
import net.engio.mbassy.listener.Invoke;
import net.engio.mbassy.listener.Listener;
import net.engio.mbassy.listener.MetadataReader;
import net.engio.mbassy.listener.References;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    final CommonUtils factory = new CommonUtils();
    /**
     * Every job's holder takes the list stored under this error-handler key. The registration test
     * stores its own list under the same key and expects that exact list back.
     */
    final BusRuntime bus = new BusRuntime(null).add("bus.handlers.error", new ArrayList<>());

    public static class Calls extends BaseInvocation {
        public Calls(HmacState context) {
            super(context);
        }
    }

    /**
     * A non-static inner class: its constructor also takes the enclosing test instance, so
     * buildInvocation rejects it with the top-level-class message.
     */
    public class InnerCalls extends BaseInvocation {
        public InnerCalls(HmacState context) {
            super(context);
        }
    }

    public static class NoContextCalls extends BaseInvocation {
        public NoContextCalls() {
            super(null);
        }
    }

    static class Subscriber {
    }

    @Listener(references = References.Strong)
    static class StrongSubscriber {
    }

    /**
     * Defaults to the valid Calls invocation, so createSubscription succeeds unless a test changes
     * it.
     */
    static HandlerSpec spec(int priority, Class... messages) {
        HandlerSpec spec = new HandlerSpec();
        spec.priority = priority;
        spec.handledMessages = messages;
        spec.invocationClass = Calls.class;
        return spec;
    }

    @Test
    public void registerIndexesJobsAndAddsSubscribers() throws Exception {
        List<Object> errorHandlers = new ArrayList<>();
        bus.add("bus.handlers.error", errorHandlers);
        Job low = factory.createSubscription(bus, spec(0, String.class));
        Job high = factory.createSubscription(bus, spec(5, String.class, Integer.class));
        assertSame(errorHandlers, low.holder.digestTarget);
        // With no listener settings on the spec, the subscribers are expected to be held weakly.
        assertTrue(low.subscribers instanceof WeakConcurrentSet);
        List<Boolean> seen = new ArrayList<>();
        Subscriber first = new Subscriber(), second = new Subscriber();
        // The listener records whether first is already in low's subscriber set when it runs. The
        // expected [true] therefore shows that listeners fire once, after the subscriber is added.
        low.listeners.add(() -> seen.add(low.subscribers.contains(first)));

        EventBus eventBus = new EventBus(new MetadataReader(), new k_2(), bus);
        assertNull(eventBus.getSubscribers(first));
        eventBus.register(first, new Job[] {low, high});
        assertEquals(Arrays.asList(true), seen);
        // Lookup is by subscriber class. second was never registered, but as another Subscriber it
        // gets the cached array, while before any registration the lookup gave null.
        assertArrayEquals(new Job[] {low, high}, eventBus.getSubscribers(second));
        assertEquals(Arrays.asList(low, high), eventBus.subscriptionsByType.get(String.class));
        assertEquals(Arrays.asList(high), eventBus.subscriptionsByType.get(Integer.class));

        // the same class again: the cached jobs take the subscriber, the index stays as it is
        eventBus.register(second, new Job[0]);
        assertTrue(high.subscribers.contains(second));
        assertEquals(2, eventBus.subscriptionsByType.get(String.class).size());

        List<Job> sorted = new ArrayList<>(Arrays.asList(low, high));
        // ORDER puts the higher priority first: high (5) sorts before low (0).
        sorted.sort(Job.ORDER);
        assertEquals(Arrays.asList(high, low), sorted);
    }

    @Test
    public void specChoosesInvocationDispatcherAndReferences() throws Exception {
        HandlerSpec spec = spec(0, String.class);
        spec.synchronizedCalls = true;
        spec.invocationMode = Invoke.Asynchronously;
        spec.enveloped = true;
        spec.condition = "msg.length() > 0";
        // Strong references in this annotation switch the subscriber set to StrongConcurrentSet.
        spec.listener.settings = StrongSubscriber.class.getAnnotation(Listener.class);
        Job job = factory.createSubscription(bus, spec);
        assertTrue(job.subscribers instanceof StrongConcurrentSet);
        // Expected nesting, outside in: the condition adds FilteringDispatch, enveloped adds
        // EnvelopeDispatch, and BasicDispatch holds the invocation. The invocation is
        // AsyncInvocation around SyncInvocation around a Calls, and the dispatcher and Calls share
        // the job's holder as context.
        BasicDispatch basic = (BasicDispatch) ((EnvelopeDispatch) ((FilteringDispatch) job.dispatcher).delegate).delegate;
        assertSame(job.holder, basic.context);
        Calls calls = (Calls) ((SyncInvocation) ((AsyncInvocation) basic.invocation).delegate).delegate;
        assertSame(job.holder, calls.context);

        // a blank condition and no filters: no filtering
        HandlerSpec plain = spec(0, String.class);
        plain.condition = "  ";
        assertTrue(factory.createSubscription(bus, plain).dispatcher instanceof BasicDispatch);
    }

    @Test
    public void invocationClassMustBeStaticWithContextConstructor() {
        HandlerSpec spec = spec(0, String.class);
        spec.invocationClass = InnerCalls.class;
        SmbException e = assertThrows(SmbException.class, () -> factory.buildInvocation(new HmacState(bus, spec, null)));
        assertEquals("The handler invocation must be top level class or nested STATIC inner class", e.getMessage());
        spec.invocationClass = NoContextCalls.class;
        // NoContextCalls is static but has only a no-argument constructor, so it fails the
        // constructor check instead.
        e = assertThrows(SmbException.class, () -> factory.buildInvocation(new HmacState(bus, spec, null)));
        assertTrue(e.getMessage().startsWith("The provided handler invocation did not specify the necessary constructor"));
        // createSubscription wraps the failure
        e = assertThrows(SmbException.class, () -> factory.createSubscription(bus, spec));
        assertTrue(e.getCause() instanceof SmbException);
    }
}
