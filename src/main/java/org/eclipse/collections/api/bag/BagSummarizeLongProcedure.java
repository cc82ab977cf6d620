/*
 * Binds a LongFunction to one LongSummaryStatistics object as a serializable ObjectIntProcedure.
 * Each value call forwards the function, the statistics object, the visited item and its int to a
 * static helper on Bag$_CC. The statistics reference is fixed at construction, so one instance
 * always works against the same object.
 */
package org.eclipse.collections.api.bag;

import j$.util.LongSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class BagSummarizeLongProcedure implements ObjectIntProcedure, Serializable {
    public final LongFunction function;
    public final LongSummaryStatistics statistics;

    public BagSummarizeLongProcedure(LongFunction longFunction, LongSummaryStatistics longSummaryStatistics) {
        this.function = longFunction;
        this.statistics = longSummaryStatistics;
    }

    @Override
    public void accept(Object obj, int i) {
        ObjectIntProcedure$_CC.$default$accept(this, obj, i);
    }

    @Override
    public final void value(Object obj, int i) {
        Bag$_CC._lambda$summarizeLong$388ea2dc$1(this.function, this.statistics, obj, i);
    }
}
