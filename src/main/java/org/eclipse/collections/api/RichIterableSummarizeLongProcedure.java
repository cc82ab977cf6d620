/*
 * Converts each element to a long with function and records it in a LongSummaryStatistics, which
 * tracks count, sum, minimum, maximum and average over everything seen.
 */
package org.eclipse.collections.api;

import java.util.LongSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.Procedure;

public final class RichIterableSummarizeLongProcedure<T> implements Procedure<T>, Serializable
{
    private final LongSummaryStatistics statistics;
    private final LongFunction<? super T> function;

    public RichIterableSummarizeLongProcedure(LongSummaryStatistics statistics, LongFunction<? super T> function)
    {
        this.statistics = statistics;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        long value = this.function.longValueOf(each);
        // If no element arrives, the statistics keep count 0, minimum Long.MAX_VALUE and maximum
        // Long.MIN_VALUE.
        this.statistics.accept(value);
    }
}
