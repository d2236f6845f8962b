/*
 * Singleton context with no elements: get always yields null, fold returns the initial value
 * without calling the operation, minusKey returns the same instance, and hashCode is 0. The shown
 * code detects emptiness by identity with INSTANCE.
 */
package coroutinecontext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * An empty coroutine context.
 */
public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        Intrinsics.checkNotNullParameter(key,"key");

        return null;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        // The operation is still checked for null even though it is never invoked.
        Intrinsics.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public  CoroutineContext minusKey(Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }
    @Override
    public int hashCode() {
        return 0;
    }
}
