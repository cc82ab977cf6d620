/*
 * Turns an IntFunction into a two-argument procedure whose first argument is an
 * IntSummaryStatistics supplied by the caller. Each value call forwards the function, that
 * statistics object and the element to Procedures2.accumulateInt.
 */
package org.eclipse.collections.impl.block.factory;

import j$.util.IntSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.Procedure2;

/**
 * Adapts a {@link IntFunction} to a {@link org.eclipse.collections.api.block.procedure.Procedure2}.
 *
 * @see IntSummaryStatistics
 */
public final class IntSummarizerProcedure<T>
        implements Procedure2<IntSummaryStatistics, T>, Serializable
{
    /**
     * An instance serializes only if this function is itself serializable; otherwise writing it
     * fails with NotSerializableException.
     */
    public final IntFunction<? super T> intFunction;

    public IntSummarizerProcedure(IntFunction<? super T> intFunction)
    {
        this.intFunction = intFunction;
    }

    @Override
    public final void value(IntSummaryStatistics intSummaryStatistics, T object)
    {
        Procedures2.accumulateInt(this.intFunction, intSummaryStatistics, object);
    }
}
