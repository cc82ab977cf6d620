/*
 * Function object that passes each batch and the stored FloatFunction to
 * AbstractParallelIterable.sumOfFloatOfBatch and returns that result through the Object-typed
 * interface.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.FloatFunction;

public final class SumOfFloatBatchFunction implements Function<Batch, Object>, Serializable
{
    /**
     * Fixed at construction and reused for every batch.
     */
    public final FloatFunction function;

    public SumOfFloatBatchFunction(FloatFunction function)
    {
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return AbstractParallelIterable.sumOfFloatOfBatch(this.function, batch);
    }
}
