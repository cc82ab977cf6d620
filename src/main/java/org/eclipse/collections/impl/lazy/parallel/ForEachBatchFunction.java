/*
 * Function object over root batches. It passes the stored iterable, procedure and batch to the
 * static AbstractParallelIterable.forEachOfRootBatch and returns whatever that helper gives back.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;

public final class ForEachBatchFunction implements Function<RootBatch, Object>, Serializable
{
    /**
     * Handed to the static helper with each call, since that helper has no instance of its own.
     */
    public final AbstractParallelIterable iterable;

    public final Procedure procedure;

    public ForEachBatchFunction(AbstractParallelIterable iterable, Procedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public Object valueOf(RootBatch rootBatch)
    {
        return AbstractParallelIterable.forEachOfRootBatch(this.iterable, this.procedure, rootBatch);
    }
}
