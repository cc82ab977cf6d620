/*
 * Pairs a caller-owned DoubleSummaryStatistics with a DoubleFunction and forwards both, plus each
 * element, to a static RichIterable helper. The statistics object is kept by reference, so
 * whatever the helper records there is readable by its creator after iteration.
 */
package org.eclipse.collections.api;

import j$.util.DoubleSummaryStatistics;
import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

// Captured form of the summarizeDouble lambda in RichIterable.
public final class RichIterableSummarizeDoubleProcedure implements Procedure, Serializable
{
    /**
     * This is the j$.util type, not java.util.DoubleSummaryStatistics, so callers must build the
     * j$ variant.
     */
    public final DoubleSummaryStatistics f$0;
    public final DoubleFunction f$1;

    public RichIterableSummarizeDoubleProcedure(DoubleSummaryStatistics statistics, DoubleFunction function)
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
        RichIterable._lambda$summarizeDouble$d19fe8d1$1(this.f$0, this.f$1, each);
    }
}
