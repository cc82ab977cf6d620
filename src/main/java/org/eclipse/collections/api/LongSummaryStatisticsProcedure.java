/*
 * Lets a LongProcedure-based iteration fill a caller-owned LongSummaryStatistics; value passes
 * each number straight through, while accept goes via the interface's shared default helper.
 */
package org.eclipse.collections.api;

import java.util.LongSummaryStatistics;
import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

/**
 * Feeds each value into a LongSummaryStatistics.
 */
public final class LongSummaryStatisticsProcedure implements LongProcedure, Serializable
{
    public final LongSummaryStatistics f$0;

    public LongSummaryStatisticsProcedure(LongSummaryStatistics statistics)
    {
        this.f$0 = statistics;
    }

    @Override
    public void accept(long eachValue)
    {
        LongProcedure$_CC.$default$accept(this, eachValue);
    }

    @Override
    public LongConsumer andThen(LongConsumer consumer)
    {
        return LongConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(long eachValue)
    {
        // Updates count, sum, min and max in one call; inputs 5 and -2 give count 2, sum 3, min
        // -2, max 5.
        this.f$0.accept(eachValue);
    }
}
