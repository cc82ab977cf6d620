/*
 * Converts each OrderedBatch into a ListBatch by forwarding it to
 * _lambda$split$97cf01d$1$ParallelFlatCollectListIterable on the stored
 * ParallelFlatCollectListIterable. It has the same layout as the collect split function: valueOf
 * does the work, apply routes to it through Eclipse Collections' Function default, and andThen and
 * compose build composed j$ Functions from the shared defaults.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.impl.lazy.parallel.OrderedBatch;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelFlatCollectListIterableSplitFunction implements Function<OrderedBatch<?, ?>, ListBatch<?, ?>>, Serializable
{
    /**
     * Wildcard-typed, so any ParallelFlatCollectListIterable can be stored regardless of its
     * element types.
     */
    public final ParallelFlatCollectListIterable<?, ?> iterable;

    public ParallelFlatCollectListIterableSplitFunction(ParallelFlatCollectListIterable<?, ?> iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public ListBatch<?, ?> apply(OrderedBatch<?, ?> object)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, object);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }

    @Override
    public ListBatch<?, ?> valueOf(OrderedBatch<?, ?> object)
    {
        // Returns the target's result directly, with no null check or conversion, so a null from
        // the target reaches the caller as is.
        return this.iterable._lambda$split$97cf01d$1$ParallelFlatCollectListIterable(object);
    }
}
