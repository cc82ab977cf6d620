/*
 * Pairs a FlatCollectListBatch with a target procedure so the pair can be passed around as one
 * serializable Procedure. For each element, value calls
 * _lambda$forEach$35135c79$1$FlatCollectListBatch on the batch with the stored procedure and that
 * element. The Consumer-style methods accept and andThen use the shared defaults, so any change in
 * behaviour belongs in value.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class FlatCollectListBatchForEachProcedure implements Procedure<Object>, Serializable
{
    public final FlatCollectListBatch<Object, Object> batch;
    public final Procedure<? super Object> procedure;

    public FlatCollectListBatchForEachProcedure(FlatCollectListBatch<Object, Object> batch, Procedure<? super Object> procedure)
    {
        this.batch = batch;
        this.procedure = procedure;
    }

    @Override
    public void accept(Object each)
    {
        // In Eclipse Collections, Procedure's default accept calls value, so plain Consumer
        // callers still reach the forwarding below.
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
        this.batch._lambda$forEach$35135c79$1$FlatCollectListBatch(this.procedure, each);
    }
}
