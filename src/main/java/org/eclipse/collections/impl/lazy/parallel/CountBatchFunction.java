/*
 * Function object that applies AbstractParallelIterable.countOfBatch with its stored predicate to
 * one batch at a time. It returns that result through the Object-typed Function interface.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.predicate.Predicate;

public final class CountBatchFunction implements Function<Batch, Object>, Serializable
{
    /**
     * Fixed at construction and reused for every batch.
     */
    public final Predicate predicate;

    public CountBatchFunction(Predicate predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return AbstractParallelIterable.countOfBatch(this.predicate, batch);
    }
}
