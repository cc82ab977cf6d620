/*
 * Function object over root batches. It passes the stored iterable, predicate and batch to the
 * static AbstractParallelIterable.detectOfRootBatch and returns its result.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.predicate.Predicate;

public final class DetectBatchFunction implements Function<RootBatch, Object>, Serializable
{
    /**
     * Passed explicitly because the static helper has no instance of its own to work from.
     */
    public final AbstractParallelIterable iterable;

    public final Predicate predicate;

    public DetectBatchFunction(AbstractParallelIterable iterable, Predicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public Object valueOf(RootBatch rootBatch)
    {
        return AbstractParallelIterable.detectOfRootBatch(this.iterable, this.predicate, rootBatch);
    }
}
