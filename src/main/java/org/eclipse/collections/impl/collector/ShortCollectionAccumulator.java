/*
 * Accumulates short values. Each accept call passes the stored ShortFunction, the target
 * MutableShortCollection and one element to Collectors2's collectShort helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.primitive.ShortFunction;
import org.eclipse.collections.api.collection.primitive.MutableShortCollection;

public final class ShortCollectionAccumulator implements BiConsumer
{
    /**
     * The function is set once and applied through the helper to every element this accumulator
     * receives.
     */
    public final ShortFunction f$0;

    public ShortCollectionAccumulator(ShortFunction function)
    {
        this.f$0 = function;
    }

    @Override
    public final void accept(Object result, Object value)
    {
        // The container is cast without a check, so the supplier paired with this accumulator must
        // create a MutableShortCollection or this line throws ClassCastException.
        Collectors2._lambda$collectShort$72(this.f$0, (MutableShortCollection) result, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
