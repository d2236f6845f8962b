/*
 * Carries no state, so the one shared INSTANCE can serve every fold.
 */
package coroutinecontext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Folding step of {@link AbstractContextElement#plus}: adds an element to the accumulated context,
 * replacing an element with the same key and keeping the {@link Interceptor} last.
 */
public final class ContextCombiner extends Lambda<CoroutineContext> implements Function2<CoroutineContext,CoroutineContext.Element,CoroutineContext> {
    public static final ContextCombiner INSTANCE = new ContextCombiner();
    public ContextCombiner() {
        // 2 is the arity reported to Lambda.
        super(2);
    }
    @Override
    public CoroutineContext invoke(CoroutineContext acc,CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(acc, "acc");
        Intrinsics.checkNotNullParameter(element, "element");
        // Removing any element with the same key first makes the new element replace it rather
        // than sit beside it.
        CoroutineContext removed = acc.minusKey(element.getKey());

        if (removed == EmptyContext.INSTANCE) {
            // Nothing else was left, so the element alone becomes the new context.
            return element;
        }
        CoroutineContext.Key<Interceptor> key = Interceptor.Key.INSTANCE;
        Interceptor interceptor = removed.get(key);

        if(interceptor == null) {
            return new CombinedContext(removed, element);
        }
        removed = removed.minusKey(key);
        if (removed == EmptyContext.INSTANCE) {
            return new CombinedContext(element, interceptor);
        }
        return new CombinedContext(new CombinedContext(removed, element), interceptor);
    }
}
