/*
 * Function object that passes each batch and the stored key function to
 * AbstractParallelIterable.maxByOfBatch and returns its result unchanged.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class MaxByBatchFunction implements Function<Batch, Object>, Serializable
{
    public final Function function;

    public MaxByBatchFunction(Function function)
    {
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return AbstractParallelIterable.maxByOfBatch(this.function, batch);
    }
}
