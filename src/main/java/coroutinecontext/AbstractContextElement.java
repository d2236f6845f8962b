/*
 * Base for context elements that hold their own key and act as a one-element context. fold, get
 * and minusKey delegate to shared default helpers, while plus merges another context into this
 * element.
 */
package coroutinecontext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base class for {@link CoroutineContext.Element} implementations.
 */
public abstract class AbstractContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key<?> key;
    public AbstractContextElement(CoroutineContext.Key<?> key) {
        // The key is required; a null key fails here.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }
    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.ElementDefaults.fold2(this, initial, operation);
    }
    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.ElementDefaults.get2(this, key);
    }
    @Override
    public CoroutineContext.Key<?> getKey() {
        return key;
    }
    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.ElementDefaults.minusKey2(this, key);
    }
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        // Folding starts from this element and adds each element of the argument through
        // ContextCombiner, so an argument element with the same key replaces this one. Adding
        // EmptyContext.INSTANCE returns this unchanged without folding.
        return context.fold(this,ContextCombiner.INSTANCE);
    }
}
