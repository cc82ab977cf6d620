/*
 * Receives primitive doubles as a DoubleProcedure and forwards each one, together with the stored
 * BooleanProcedure, to the CollectDoubleToBooleanIterable's lambdaEach.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.BooleanProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;

public final class CollectDoubleToBooleanIterableEachProcedure implements DoubleProcedure, Serializable
{
    public final CollectDoubleToBooleanIterable iterable;
    public final BooleanProcedure procedure;

    public CollectDoubleToBooleanIterableEachProcedure(CollectDoubleToBooleanIterable iterable, BooleanProcedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public final void value(double each)
    {
        // The double arrives unboxed; the iterable's lambdaEach decides what reaches the
        // BooleanProcedure.
        this.iterable.lambdaEach(this.procedure, each);
    }
}
