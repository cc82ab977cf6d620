/*
 * Long-valued function that passes each batch and the stored IntFunction to
 * AbstractParallelIterable.sumOfIntOfBatch. The long return type gives the per-batch total a wider
 * range than int.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.LongFunction;

public final class SumOfIntBatchFunction implements LongFunction<Batch>, Serializable
{
    /**
     * Reads int values, although the result type of longValueOf is long.
     */
    public final IntFunction function;

    public SumOfIntBatchFunction(IntFunction function)
    {
        this.function = function;
    }

    @Override
    public long longValueOf(Batch batch)
    {
        return AbstractParallelIterable.sumOfIntOfBatch(this.function, batch);
    }
}
