/*
 * Pairs a caller-owned DoubleSummaryStatistics with a FloatFunction and forwards both, plus each
 * element, to a static RichIterable helper; the statistics object is kept by reference for its
 * creator to read afterwards.
 */
package org.eclipse.collections.api;

import j$.util.DoubleSummaryStatistics;
import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

// Captured form of the summarizeFloat lambda in RichIterable.
public final class RichIterableSummarizeFloatProcedure implements Procedure, Serializable
{
    /**
     * Statistics are kept in the double-based j$.util type even though the function yields floats,
     * so callers pass that type.
     */
    public final DoubleSummaryStatistics f$0;
    public final FloatFunction f$1;

    public RichIterableSummarizeFloatProcedure(DoubleSummaryStatistics statistics, FloatFunction function)
    {
        this.f$0 = statistics;
        this.f$1 = function;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object each)
    {
        RichIterable._lambda$summarizeFloat$18b84405$1(this.f$0, this.f$1, each);
    }
}
