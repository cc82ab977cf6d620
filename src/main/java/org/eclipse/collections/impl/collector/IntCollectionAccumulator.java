/*
 * Accumulator step for a MutableIntCollection. accept casts the raw result container and passes
 * it, the int function and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

public final class IntCollectionAccumulator implements BiConsumer
{
    public final IntFunction f$0;

    public IntCollectionAccumulator(IntFunction function)
    {
        this.f$0 = function;
    }

    @Override
    public final void accept(Object result, Object value)
    {
        // With raw typing, a container of any other type compiles but fails at run time with
        // ClassCastException at this cast.
        Collectors2._lambda$collectInt$74(this.f$0, (MutableIntCollection) result, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
