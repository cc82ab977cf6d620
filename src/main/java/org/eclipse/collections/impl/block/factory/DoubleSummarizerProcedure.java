/*
 * Lets a DoubleFunction act as a two-argument procedure that feeds statistics: value passes the
 * function, the statistics object and the element to Procedures2.accumulateDouble. The caller
 * creates and keeps the statistics instance and reuses it across calls.
 */
package org.eclipse.collections.impl.block.factory;

import j$.util.DoubleSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.procedure.Procedure2;

/**
 * Adapts a DoubleFunction to a Procedure2.
 */
public final class DoubleSummarizerProcedure<T>
        implements Procedure2<DoubleSummaryStatistics, T>, Serializable
{
    /**
     * An instance serializes only if this function is itself serializable.
     */
    public final DoubleFunction<? super T> doubleFunction;

    public DoubleSummarizerProcedure(DoubleFunction<? super T> doubleFunction)
    {
        this.doubleFunction = doubleFunction;
    }

    @Override
    public final void value(DoubleSummaryStatistics doubleSummaryStatistics, T object)
    {
        Procedures2.accumulateDouble(this.doubleFunction, doubleSummaryStatistics, object);
    }
}
