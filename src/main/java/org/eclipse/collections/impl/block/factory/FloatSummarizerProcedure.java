/*
 * Lets a FloatFunction act as a two-argument procedure over a DoubleSummaryStatistics, the same
 * statistics type the double variant uses. value forwards the function, the caller's statistics
 * object and the element to Procedures2.accumulateFloat.
 */
package org.eclipse.collections.impl.block.factory;

import j$.util.DoubleSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.block.procedure.Procedure2;

/**
 * Adapts a FloatFunction to a Procedure2.
 */
public final class FloatSummarizerProcedure<T>
        implements Procedure2<DoubleSummaryStatistics, T>, Serializable
{
    /**
     * An instance serializes only if this function is itself serializable.
     */
    public final FloatFunction<? super T> floatFunction;

    public FloatSummarizerProcedure(FloatFunction<? super T> floatFunction)
    {
        this.floatFunction = floatFunction;
    }

    @Override
    public final void value(DoubleSummaryStatistics doubleSummaryStatistics, T object)
    {
        Procedures2.accumulateFloat(this.floatFunction, doubleSummaryStatistics, object);
    }
}
