/*
 * Lets an IntProcedure-based iteration fill a caller-owned IntSummaryStatistics; value is a
 * straight pass-through, while accept routes via the interface's shared default helper.
 */
package org.eclipse.collections.api;

import java.util.IntSummaryStatistics;
import java.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

/**
 * Feeds each value into an IntSummaryStatistics.
 */
public final class IntSummaryStatisticsProcedure implements IntProcedure, Serializable
{
    public final IntSummaryStatistics f$0;

    public IntSummaryStatisticsProcedure(IntSummaryStatistics statistics)
    {
        this.f$0 = statistics;
    }

    @Override
    public void accept(int eachValue)
    {
        IntProcedure$_CC.$default$accept(this, eachValue);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int eachValue)
    {
        // The sum is held as a long, so two Integer.MAX_VALUE inputs give 4294967294 without int
        // overflow; min and max stay ints.
        this.f$0.accept(eachValue);
    }
}
