package coroutinecontext;

/**
 * An element of the {@link Context2} with a single well-known key;
 * {@link ContextCombiner} keeps it at the end of a combined context.
 */
public interface Interceptor extends Context2.Element {
    /**
     * Key does not override equals, so matching is by identity and INSTANCE must be used.
     */
    final class Key implements Context2.Key<Interceptor> {
        public static final Key INSTANCE = new Key();
    }
}
