/*
 * Function object that sends each batch to collectCombineOrderedOfBatch on the stored iterable.
 * Unlike the unordered variant, it needs that iterable instance rather than calling a static
 * helper.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class CollectCombineOrderedFunction implements Function<Batch, Object>, Serializable
{
    /**
     * Kept so that valueOf can make an instance call; the function alone is not enough here.
     */
    public final AbstractParallelIterable iterable;

    public final Function function;

    public CollectCombineOrderedFunction(AbstractParallelIterable iterable, Function function)
    {
        this.iterable = iterable;
        this.function = function;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return this.iterable.collectCombineOrderedOfBatch(this.function, batch);
    }
}
