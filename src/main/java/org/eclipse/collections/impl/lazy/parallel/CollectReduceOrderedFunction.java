/*
 * Function object that sends each batch to collectReduceOrderedOfBatch on the stored iterable.
 * Unlike CollectReduceUnorderedFunction, it goes through an instance method and so must carry the
 * iterable.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class CollectReduceOrderedFunction implements Function<Batch, Object>, Serializable
{
    /**
     * Required because the ordered reduction is an instance method, not a static helper.
     */
    public final AbstractParallelIterable iterable;

    public final Function function;

    public CollectReduceOrderedFunction(AbstractParallelIterable iterable, Function function)
    {
        this.iterable = iterable;
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return this.iterable.collectReduceOrderedOfBatch(this.function, batch);
    }
}
