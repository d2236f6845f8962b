/*
 * Exercises how context elements combine. plus appends the right side's elements after the left's,
 * drops any left element with the same key, and keeps the interceptor element last. minusKey
 * removes one key and collapses to the shared empty context, and get looks up by key. Derived keys
 * resolve to their top key and cast through a supplied function. The helper elements() uses fold
 * to list elements in iteration order, and every ordering assertion compares against that list.
 */
package coroutinecontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContextTest {
    /**
     * Each anonymous subclass instance is a distinct key, so lookups match by key identity. A
     * fresh key built inside a test therefore matches nothing in any context.
     */
    static final CoroutineContext.Key<El> A = new CoroutineContext.Key<El>() {};
    static final CoroutineContext.Key<El> B = new CoroutineContext.Key<El>() {};

    static class El extends AbstractContextElement {
        El(CoroutineContext.Key<El> key) {
            super(key);
        }
    }

    static class Dispatcher extends AbstractContextElement implements Interceptor {
        Dispatcher() {
            super(Interceptor.Key.INSTANCE);
        }
    }

    static List<CoroutineContext.Element> elements(CoroutineContext context) {
        return context.fold(new ArrayList<CoroutineContext.Element>(), (list, e) -> { list.add(e); return list; });
    }

    @Test
    public void plusReplacesSameKeyAndKeepsInterceptorLast() {
        El a = new El(A), b = new El(B), newA = new El(A);
        Dispatcher d = new Dispatcher();
        CoroutineContext withD = d.plus(a);
        assertEquals(Arrays.asList(a, d), elements(withD));
        CoroutineContext all = b.plus(withD);
        assertEquals(Arrays.asList(b, a, d), elements(all));
        // Same-key replacement: newA arrives after a under key A and displaces it. The result is
        // [b, newA], not [a, b, newA].
        assertEquals(Arrays.asList(b, newA), elements(a.plus(b.plus(newA))));
        assertSame(a, all.get(A));
        assertSame(d, all.get(Interceptor.Key.INSTANCE));
        assertNull(withD.get(B));
        assertSame(a, a.plus(EmptyContext.INSTANCE));
    }

    @Test
    public void minusKeyRemovesDownToEmpty() {
        El a = new El(A), b = new El(B);
        Dispatcher d = new Dispatcher();
        CoroutineContext all = b.plus(d.plus(a));
        assertEquals(Arrays.asList(b, d), elements(all.minusKey(A)));
        // Removing a key that is absent is expected to return the very same instance, not a copy.
        assertSame(all, all.minusKey(new CoroutineContext.Key<El>() {}));
        CoroutineContext none = all.minusKey(A).minusKey(B).minusKey(Interceptor.Key.INSTANCE);
        assertSame(EmptyContext.INSTANCE, none);
        assertNull(none.get(A));
        assertEquals("start", none.fold("start", (acc, e) -> acc + e));
    }

    @Test
    public void derivedKeyCastsAndSharesTopKey() {
        AbstractContextKey<El, El> derived = new AbstractContextKey<El, El>(A, e -> e instanceof El ? (El) e : null) {};
        AbstractContextKey<El, El> deeper = new AbstractContextKey<El, El>(derived, e -> null) {};
        assertSame(A, deeper.topKey);
        El a = new El(A);
        assertSame(a, derived.cast(a));
        assertNull(derived.cast(new Dispatcher()));
    }
}
