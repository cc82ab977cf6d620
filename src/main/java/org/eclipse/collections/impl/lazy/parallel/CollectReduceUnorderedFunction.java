/*
 * Function object holding only the mapping function. It forwards each batch with that function to
 * the static AbstractParallelIterable.collectReduceUnorderedOfBatch and returns the result
 * unchanged.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class CollectReduceUnorderedFunction implements Function<Batch, Object>, Serializable
{
    public final Function function;

    public CollectReduceUnorderedFunction(Function function)
    {
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return AbstractParallelIterable.collectReduceUnorderedOfBatch(this.function, batch);
    }
}
