/*
 * Accumulates items into a MutableDoubleCollection. On each accept(acc, item), the stored
 * DoubleFunction, the collection and the item go to Collectors2._lambda$collectDouble$80. The
 * function is fixed per instance, so all items fed through one accumulator share it.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

public final class DoubleCollectAccumulator<T>
        implements BiConsumer<MutableDoubleCollection, T>
{
    /**
     * The field is public and final, so it can be read but not replaced after construction.
     */
    public final DoubleFunction<? super T> function;

    public DoubleCollectAccumulator(DoubleFunction<? super T> function)
    {
        this.function = function;
    }

    @Override
    public void accept(MutableDoubleCollection acc, T item)
    {
        Collectors2._lambda$collectDouble$80(this.function, acc, item);
    }
}
