/*
 * Turns a Batch into a result by handing it to a helper method of a stored
 * ParallelFlatCollectIterable.
 */
package org.eclipse.collections.impl.lazy.parallel.set;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.impl.lazy.parallel.Batch;

public final class FlatCollectSplitFunction implements Function<Batch<Object>, Object>
{
    public final ParallelFlatCollectIterable iterable;

    public FlatCollectSplitFunction(ParallelFlatCollectIterable iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public Object valueOf(Batch<Object> o)
    {
        // The batch is passed through as given, and whatever the helper returns becomes this
        // function's value.
        return this.iterable._lambda$split$f1edd326$1$ParallelFlatCollectIterable(o);
    }
}
