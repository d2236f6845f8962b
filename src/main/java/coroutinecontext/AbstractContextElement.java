package coroutinecontext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base class for {@link Context2.Element} implementations.
 */
public abstract class AbstractContextElement implements Context2.Element {
    /**
     * Fixed at construction; get and minusKey match against it.
     */
    private final Context2.Key<?> key;
    public AbstractContextElement(Context2.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }
    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Context2.Element, ? extends R> operation) {
        return Context2.Element.ElementDefaults.fold2(this, initial, operation);
    }
    @Override
    public <E extends Context2.Element> E get(Context2.Key<E> key) {
        return Context2.Element.ElementDefaults.get2(this, key);
    }
    @Override
    public Context2.Key<?> getKey() {
        return key;
    }
    @Override
    public Context2 minusKey(Context2.Key<?> key) {
        return Context2.Element.ElementDefaults.minusKey2(this, key);
    }
    /**
     * Adding the empty context returns this element. Otherwise each element of the argument is
     * folded onto this one, and on equal keys the argument's element wins.
     */
    public Context2 plus(Context2 context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        return context.fold(this,ContextCombiner.INSTANCE);
    }
}
