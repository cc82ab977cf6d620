/*
 * Converts each element to an int with function and records it in an IntSummaryStatistics, which
 * tracks count, sum, minimum, maximum and average over everything seen.
 */
package org.eclipse.collections.api;

import java.util.IntSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.Procedure;

public final class RichIterableSummarizeIntProcedure<T> implements Procedure<T>, Serializable
{
    private final IntSummaryStatistics statistics;
    private final IntFunction<? super T> function;

    public RichIterableSummarizeIntProcedure(IntSummaryStatistics statistics, IntFunction<? super T> function)
    {
        this.statistics = statistics;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        int value = this.function.intValueOf(each);
        // IntSummaryStatistics keeps its sum as a long, so adding many large ints does not wrap
        // around at the int range.
        this.statistics.accept(value);
    }
}
