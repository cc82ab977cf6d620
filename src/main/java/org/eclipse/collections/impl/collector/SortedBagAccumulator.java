/*
 * A shared, stateless accumulator that adds each incoming value to a mutable sorted bag.
 * Duplicates are counted, and each value takes its place according to the bag's own ordering.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.bag.sorted.MutableSortedBag;

public final class SortedBagAccumulator
        implements BiConsumer<MutableSortedBag<Object>, Object>
{
    public static final SortedBagAccumulator INSTANCE = new SortedBagAccumulator();

    private SortedBagAccumulator()
    {
    }

    @Override
    public final void accept(MutableSortedBag<Object> bag, Object value)
    {
        MutableSortedBag<Object> mutableBag = bag;
        // Each value is simply added. Where it ends up in the order is decided by the sorted bag,
        // not by this method.
        mutableBag.add(value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
