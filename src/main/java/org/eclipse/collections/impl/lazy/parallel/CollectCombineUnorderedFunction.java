/*
 * Function object that holds only the mapping function. It passes each batch with that function to
 * the static AbstractParallelIterable.collectCombineUnorderedOfBatch and returns the result
 * unchanged.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class CollectCombineUnorderedFunction implements Function<Batch, Object>, Serializable
{
    public final Function function;

    public CollectCombineUnorderedFunction(Function function)
    {
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return AbstractParallelIterable.collectCombineUnorderedOfBatch(this.function, batch);
    }
}
