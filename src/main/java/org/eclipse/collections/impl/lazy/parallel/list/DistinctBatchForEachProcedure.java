/*
 * Wraps a DistinctBatch and a target procedure as one serializable Procedure. Each element passed
 * to value is forwarded, along with the stored procedure, to
 * _lambda$forEach$6bb278f5$1$DistinctBatch on the batch. accept and andThen use the shared default
 * implementations, so value is the only method with behaviour specific to this class.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class DistinctBatchForEachProcedure implements Procedure<Object>, Serializable
{
    /**
     * Set once in the constructor; because the reference is held, the batch receives every call
     * made through value.
     */
    public final DistinctBatch<Object> batch;
    public final Procedure<? super Object> procedure;

    public DistinctBatchForEachProcedure(DistinctBatch<Object> batch, Procedure<? super Object> procedure)
    {
        this.batch = batch;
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
        // Passes the procedure first and the element second, matching the target method's
        // parameter order.
        this.batch._lambda$forEach$6bb278f5$1$DistinctBatch(this.procedure, each);
    }
}
