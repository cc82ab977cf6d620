/*
 * An accumulator that pairs a BooleanFunction, fixed at construction, with a mutable boolean
 * collection. Each accept call hands the function, the collection and the incoming value to
 * Collectors2._lambda$collectBoolean$66. Any per-element work happens in that call.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.primitive.BooleanFunction;
import org.eclipse.collections.api.collection.primitive.MutableBooleanCollection;

public final class BooleanCollectionAccumulator<T>
        implements j$.util.function.BiConsumer<MutableBooleanCollection, T>
{
    public final BooleanFunction function;

    public BooleanCollectionAccumulator(BooleanFunction function)
    {
        this.function = function;
    }

    @Override
    public final void accept(MutableBooleanCollection collection, T value)
    {
        // The collection comes before the value, matching the order of accept's own parameters.
        Collectors2._lambda$collectBoolean$66(this.function, collection, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
