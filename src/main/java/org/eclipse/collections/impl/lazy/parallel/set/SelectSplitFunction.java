/*
 * Turns an UnsortedSetBatch into a result by handing it to a helper method of a stored
 * ParallelSelectUnsortedSetIterable.
 */
package org.eclipse.collections.impl.lazy.parallel.set;

import org.eclipse.collections.api.block.function.Function;

public final class SelectSplitFunction implements Function<UnsortedSetBatch<Object>, Object>
{
    public final ParallelSelectUnsortedSetIterable iterable;

    public SelectSplitFunction(ParallelSelectUnsortedSetIterable iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public Object valueOf(UnsortedSetBatch<Object> o)
    {
        // The batch is passed through as given, and whatever the helper returns becomes this
        // function's value.
        return this.iterable._lambda$split$adcf33ab$1$ParallelSelectUnsortedSetIterable(o);
    }
}
