package coroutinecontext;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Key whose elements are converted to [E] by a transform function,
 * keeping a reference to the top-most base key.
 *
 * @param <B> type of the elements of the base key.
 * @param <E> type of the elements of this key.
 */
public abstract class AbstractContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final Function1<CoroutineContext.Element, E> transform;
    /**
     * Shared by every key derived from the same base, however deeply keys are stacked.
     */
    public final CoroutineContext.Key<?> topKey;
    public AbstractContextKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element,? extends E> transformation) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        // Unchecked cast; the stored function is called on any element passed to cast.
        this.transform = (Function1<CoroutineContext.Element, E>) transformation;
        // a key built on another derived key shares that key's top-most key
        this.topKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey<?, ?>)baseKey).topKey : baseKey;
    }
    /**
     * Casts the element to [E] using the transform.
     */
    public final E cast(CoroutineContext.Element element) {
        // Returns whatever the transform yields for this element, with no key check here.
        return transform.invoke(element);
    }
}
