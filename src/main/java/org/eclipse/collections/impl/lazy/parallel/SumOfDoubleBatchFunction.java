/*
 * Function object that passes each batch and the stored DoubleFunction to
 * AbstractParallelIterable.sumOfDoubleOfBatch, returning its result as Object.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction;

public final class SumOfDoubleBatchFunction implements Function<Batch, Object>, Serializable
{
    /**
     * Primitive-valued function, in contrast to the generic Function held by
     * SumOfDoubleOrderedFunction.
     */
    public final DoubleFunction function;

    public SumOfDoubleBatchFunction(DoubleFunction function)
    {
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return AbstractParallelIterable.sumOfDoubleOfBatch(this.function, batch);
    }
}
