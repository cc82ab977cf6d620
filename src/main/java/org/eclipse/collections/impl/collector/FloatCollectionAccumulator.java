/*
 * Accumulator step for a MutableFloatCollection. accept casts the raw result container and passes
 * it, the float function and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.collection.primitive.MutableFloatCollection;

public final class FloatCollectionAccumulator implements BiConsumer
{
    public final FloatFunction f$0;

    public FloatCollectionAccumulator(FloatFunction function)
    {
        this.f$0 = function;
    }

    @Override
    public final void accept(Object result, Object value)
    {
        // With raw BiConsumer typing, a container of any other type compiles but fails this cast
        // at run time with ClassCastException.
        Collectors2._lambda$collectFloat$76(this.f$0, (MutableFloatCollection) result, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
