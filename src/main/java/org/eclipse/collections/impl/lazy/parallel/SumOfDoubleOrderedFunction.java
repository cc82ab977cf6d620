/*
 * Function object that calls sumOfDoubleOrderedOfBatch on the stored iterable. Unlike
 * SumOfDoubleBatchFunction, it holds a generic Function rather than a DoubleFunction and works
 * through an instance method.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class SumOfDoubleOrderedFunction implements Function<Batch, Object>, Serializable
{
    public final AbstractParallelIterable iterable;

    public final Function function;

    public SumOfDoubleOrderedFunction(AbstractParallelIterable iterable, Function function)
    {
        this.iterable = iterable;
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return this.iterable.sumOfDoubleOrderedOfBatch(this.function, batch);
    }
}
