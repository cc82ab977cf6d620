/*
 * Function object that applies AbstractParallelIterable.maxOfBatch with the stored comparator to
 * each batch. It returns the result through the Object-typed Function interface.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;
import java.util.Comparator;

import org.eclipse.collections.api.block.function.Function;

public final class MaxBatchFunction implements Function<Batch, Object>, Serializable
{
    /**
     * Fixed at construction and used for every batch.
     */
    public final Comparator comparator;

    public MaxBatchFunction(Comparator comparator)
    {
        this.comparator = comparator;
    }

    @Override
    public Object valueOf(Batch object)
    {
        return AbstractParallelIterable.maxOfBatch(this.comparator, object);
    }
}
