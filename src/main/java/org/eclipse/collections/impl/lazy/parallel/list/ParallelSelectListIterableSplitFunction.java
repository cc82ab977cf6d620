/*
 * Maps one ListBatch to another by passing it to
 * _lambda$split$e811569b$1$ParallelSelectListIterable on the stored ParallelSelectListIterable.
 * valueOf holds the only specific behaviour. apply, andThen and compose come from the shared
 * Function defaults, so callers using either Function interface end up in valueOf.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelSelectListIterableSplitFunction implements Function<ListBatch<Object, ?>, ListBatch<Object, ?>>, Serializable
{
    /**
     * Typed to Object elements, so the batches handled here use Object as their first type
     * parameter.
     */
    public final ParallelSelectListIterable<Object> iterable;

    public ParallelSelectListIterableSplitFunction(ParallelSelectListIterable<Object> iterable)
    {
        this.iterable = iterable;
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
        // The cast fixes the wildcard second type parameter to Object so the argument matches the
        // target method's parameter type; generics are erased, so this cast performs no check at
        // run time.
        return this.iterable._lambda$split$e811569b$1$ParallelSelectListIterable((ListBatch<Object, Object>) batch);
    }
}
