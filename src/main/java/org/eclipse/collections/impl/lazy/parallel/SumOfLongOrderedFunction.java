/*
 * Function object that calls sumOfLongOrderedOfBatch on the stored iterable with its LongFunction.
 * Unlike SumOfLongBatchFunction, it returns through the Object-typed Function interface and needs
 * the iterable instance.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.LongFunction;

public final class SumOfLongOrderedFunction implements Function<Batch, Object>, Serializable
{
    /**
     * Needed because the ordered sum is an instance method of the iterable.
     */
    public final AbstractParallelIterable iterable;

    public final LongFunction function;

    public SumOfLongOrderedFunction(AbstractParallelIterable iterable, LongFunction function)
    {
        this.iterable = iterable;
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return this.iterable.sumOfLongOrderedOfBatch(this.function, batch);
    }
}
