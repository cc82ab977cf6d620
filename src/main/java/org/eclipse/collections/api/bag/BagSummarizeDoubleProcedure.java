/*
 * Binds a DoubleFunction to a single DoubleSummaryStatistics object so the pair can be passed as a
 * serializable ObjectIntProcedure. Each value call hands the function, the statistics object, the
 * visited item and its int to a static helper on Bag$_CC. Because the statistics reference is
 * final, every call on one instance works against the same statistics object.
 */
package org.eclipse.collections.api.bag;

import j$.util.DoubleSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class BagSummarizeDoubleProcedure implements ObjectIntProcedure, Serializable {
    public final DoubleFunction function;
    public final DoubleSummaryStatistics statistics;

    public BagSummarizeDoubleProcedure(DoubleFunction doubleFunction, DoubleSummaryStatistics doubleSummaryStatistics) {
        this.function = doubleFunction;
        this.statistics = doubleSummaryStatistics;
    }

    @Override
    public void accept(Object obj, int i) {
        ObjectIntProcedure$_CC.$default$accept(this, obj, i);
    }

    @Override
    public final void value(Object obj, int i) {
        Bag$_CC._lambda$summarizeDouble$3d8ba152$1(this.function, this.statistics, obj, i);
    }
}
