/*
 * Defines an immutable set of elements looked up by key, with fold to visit all of them and
 * minusKey to remove one. A single Element is itself a context. ElementDefaults supplies the
 * one-element behaviour as static methods that an implementation calls with itself as thiz, and
 * CombinedContext chains elements into larger contexts.
 */
package coroutinecontext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Persistent context for the coroutine. It is an indexed set of [Element] instances.
 * An indexed set is a mix between a set and a map.
 * Every element in this set has a unique [Key].
 */
public interface CoroutineContext {
    /**
     * Key of an [Element] of the context.
     */
    interface Key<E extends Element> {

    }

    /**
     * An element of the [CoroutineContext]. An element of the coroutine context is a singleton context by itself.
     */

    interface Element extends CoroutineContext {
        /**
         * A key of this coroutine context element.
         */
        Key<?> getKey();

        /**
         * Redeclared so an element answers lookups for its own key only.
         */
        @Override
        <E extends Element> E get(Key<E> key);
        /**
         * Default implementations of [Element] members.
         */
        final class ElementDefaults {
            /**
             * A single element is a one-element context: operation runs exactly once, on initial
             * and this element.
             */
            public static <R> R fold2(Element thiz, R initial, Function2<? super R, ? super Element,? extends R> operation) {
                // The parameter check runs first, so a null operation fails before anything is
                // visited.
                Intrinsics.checkNotNullParameter(operation, "operation");
                return operation.invoke(initial, thiz);
            }

            /**
             * Keys match by equals through Intrinsics.areEqual, not by identity. The cast to E is
             * unchecked and depends on each key's type argument naming its own element's class.
             */
            public static <E extends Element> E get2(Element thiz,Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Returns this element when the keys are equal, otherwise null.
                return Intrinsics.areEqual(thiz.getKey(), key) ? (E) thiz : null;
            }

            public static CoroutineContext minusKey2(Element thiz,Key<?> key) {
                // Returning thiz itself rather than a copy lets CombinedContext.minusKey see by
                // identity that nothing was removed.
                Intrinsics.checkNotNullParameter(key, "key");
                // Removing its own key leaves the empty context; any other key leaves the element
                // unchanged.
                return Intrinsics.areEqual(thiz.getKey(), key) ? EmptyContext.INSTANCE : thiz;
            }
        }
    }

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    <R> R fold(R initial, Function2<? super R,? super Element,? extends R> operation);

    /**
     * Returns an element with the given [key] from this context or `null`.
     */
    <E extends Element> E get(Key<E> key);

    /**
     * Returns a context containing elements from this context, but without an element with the given [key].
     */
    CoroutineContext minusKey(Key<?> key);
}
