/*
 * Stateless function, shared through INSTANCE, that returns the result of
 * AbstractParallelIterable.toListOfBatch for each batch.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class ToListBatchFunction implements Function<Batch, Object>, Serializable
{
    public static final ToListBatchFunction INSTANCE = new ToListBatchFunction();

    /**
     * Private so that callers use the shared INSTANCE.
     */
    private ToListBatchFunction()
    {
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return AbstractParallelIterable.toListOfBatch(batch);
    }
}
