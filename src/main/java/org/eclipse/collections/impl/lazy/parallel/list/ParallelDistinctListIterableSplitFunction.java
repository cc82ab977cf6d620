/*
 * Maps each ListBatch to another ListBatch by calling the static _lambda$split$7d731da7$1 on
 * ParallelDistinctListIterable with the stored map and the batch. Every batch split through one
 * instance is handled against the same ConcurrentHashMap, so that map is the state shared between
 * batches. apply, andThen and compose follow the shared Function defaults, which means valueOf is
 * where all results come from.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.impl.map.mutable.ConcurrentHashMap;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelDistinctListIterableSplitFunction implements Function<ListBatch<Object, ?>, ListBatch<Object, ?>>, Serializable
{
    /**
     * Held as the raw Eclipse Collections ConcurrentHashMap type; it is passed unchanged on every
     * call, and a reference is kept rather than a copy.
     */
    public final ConcurrentHashMap map;

    public ParallelDistinctListIterableSplitFunction(ConcurrentHashMap map)
    {
        this.map = map;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public ListBatch<Object, ?> apply(ListBatch<Object, ?> batch)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, batch);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }

    @Override
    public ListBatch<Object, ?> valueOf(ListBatch<Object, ?> batch)
    {
        // Supplies the map first and the batch second, matching the static target's parameters.
        return ParallelDistinctListIterable._lambda$split$7d731da7$1(this.map, batch);
    }
}
