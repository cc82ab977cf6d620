/*
 * Function object that calls splitOfBatch on the stored ParallelSelectIterable for each batch, as
 * an instance call, and returns its result unchanged.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class SplitSelectFunction implements Function<Batch, Object>, Serializable
{
    public final ParallelSelectIterable iterable;

    public SplitSelectFunction(ParallelSelectIterable iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public Object valueOf(Batch object)
    {
        return this.iterable.splitOfBatch(object);
    }
}
