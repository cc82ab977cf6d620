/*
 * Lets a DoubleProcedure-based iteration fill a caller-owned DoubleSummaryStatistics; value is a
 * direct pass-through, while accept goes through the interface's shared default helper instead.
 */
package org.eclipse.collections.api;

import java.util.DoubleSummaryStatistics;
import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

/**
 * Feeds each value into a DoubleSummaryStatistics.
 */
public final class DoubleSummaryStatisticsProcedure implements DoubleProcedure, Serializable
{
    public final DoubleSummaryStatistics f$0;

    public DoubleSummaryStatisticsProcedure(DoubleSummaryStatistics statistics)
    {
        this.f$0 = statistics;
    }

    @Override
    public void accept(double eachValue)
    {
        DoubleProcedure$_CC.$default$accept(this, eachValue);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer)
    {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double eachValue)
    {
        // Each call updates count, sum, min and max; feeding 1.5 then 2.5 yields count 2, sum 4.0,
        // min 1.5, max 2.5.
        this.f$0.accept(eachValue);
    }
}
