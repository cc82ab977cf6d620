/*
 * Turns each OrderedBatch into a ListBatch by handing it to
 * _lambda$split$97cf01d$1$ParallelCollectListIterable on the stored ParallelCollectListIterable.
 * Callers that treat it as an Eclipse Collections Function use valueOf, and callers that treat it
 * as a java.util-style Function use apply. andThen and compose return composed j$ Functions built
 * by the shared defaults, so both routes end in valueOf.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.impl.lazy.parallel.OrderedBatch;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelCollectListIterableSplitFunction implements Function<OrderedBatch<?, ?>, ListBatch<?, ?>>, Serializable
{
    /**
     * Every batch this function converts is routed through this single iterable instance, which is
     * set once and never changes.
     */
    public final ParallelCollectListIterable<?, ?> iterable;

    public ParallelCollectListIterableSplitFunction(ParallelCollectListIterable<?, ?> iterable)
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
        // Eclipse Collections' Function routes apply to valueOf, so both ways of calling give the
        // same result.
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
        return this.iterable._lambda$split$97cf01d$1$ParallelCollectListIterable(object);
    }
}
