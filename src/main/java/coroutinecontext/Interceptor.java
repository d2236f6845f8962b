package coroutinecontext;

/**
 * An element of the {@link CoroutineContext} with a single well-known key;
 * {@link ContextCombiner} keeps it at the end of a combined context.
 */
public interface Interceptor extends CoroutineContext.Element {
    /**
     * Key does not override equals, so matching is by identity and INSTANCE must be used.
     */
    final class Key implements CoroutineContext.Key<Interceptor> {
        public static final Key INSTANCE = new Key();
    }
}
