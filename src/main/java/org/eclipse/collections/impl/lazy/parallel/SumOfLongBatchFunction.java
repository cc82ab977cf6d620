/*
 * Long-valued function that passes each batch and the stored LongFunction to
 * AbstractParallelIterable.sumOfLongOfBatch, returning a primitive long rather than an Object.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction;

public final class SumOfLongBatchFunction implements LongFunction<Batch>, Serializable
{
    public final LongFunction function;

    public SumOfLongBatchFunction(LongFunction function)
    {
        this.function = function;
    }

    @Override
    public long longValueOf(Batch batch)
    {
        return AbstractParallelIterable.sumOfLongOfBatch(this.function, batch);
    }
}
