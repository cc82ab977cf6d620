/*
 * Adapts a ParallelFlatCollectListIterable and a target procedure into one serializable Procedure
 * used for forEach. value forwards the stored procedure and each element to
 * _lambda$forEach$35135c79$1$ParallelFlatCollectListIterable on the iterable. accept reaches value
 * through Procedure's default, and andThen builds a chained j$ Consumer with the shared default.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelFlatCollectListIterableForEachProcedure implements Procedure<Object>, Serializable
{
    public final ParallelFlatCollectListIterable<Object, Object> iterable;
    /**
     * Receives whatever the iterable's method passes it; this class never calls it directly.
     */
    public final Procedure<? super Object> procedure;

    public ParallelFlatCollectListIterableForEachProcedure(ParallelFlatCollectListIterable<Object, Object> iterable, Procedure<? super Object> procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object each)
    {
        // The method name's hash segment matches the one used by
        // FlatCollectListBatchForEachProcedure, but the target is on the iterable, not on a batch.
        this.iterable._lambda$forEach$35135c79$1$ParallelFlatCollectListIterable(this.procedure, each);
    }
}
