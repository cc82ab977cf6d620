/*
 * Turns a LongFunction into a two-argument procedure whose first argument is a
 * LongSummaryStatistics supplied by the caller. Each value call forwards the function, that
 * statistics object and the element to Procedures2.accumulateLong.
 */
package org.eclipse.collections.impl.block.factory;

import j$.util.LongSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.Procedure2;

/**
 * Adapts a {@link LongFunction} to {@link org.eclipse.collections.api.block.procedure.Procedure2}.
 *
 * @see LongSummaryStatistics
 */
public final class LongSummarizerProcedure<T>
        implements Procedure2<LongSummaryStatistics, T>, Serializable
{
    /**
     * An instance serializes only if this function is itself serializable; otherwise writing it
     * fails with NotSerializableException.
     */
    public final LongFunction<? super T> longFunction;

    public LongSummarizerProcedure(LongFunction<? super T> longFunction)
    {
        this.longFunction = longFunction;
    }

    @Override
    public final void value(LongSummaryStatistics longSummaryStatistics, T object)
    {
        Procedures2.accumulateLong(this.longFunction, longSummaryStatistics, object);
    }
}
