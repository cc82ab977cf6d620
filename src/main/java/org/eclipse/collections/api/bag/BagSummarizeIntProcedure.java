/*
 * Binds an IntFunction to one IntSummaryStatistics object so the pair can be handed over as a
 * serializable ObjectIntProcedure. Every value call forwards the function, the statistics object,
 * the visited item and its int to a static helper on Bag$_CC. Since the reference is final, all
 * calls on one instance target the same statistics.
 */
package org.eclipse.collections.api.bag;

import j$.util.IntSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class BagSummarizeIntProcedure implements ObjectIntProcedure, Serializable {
    public final IntFunction function;
    public final IntSummaryStatistics statistics;

    public BagSummarizeIntProcedure(IntFunction intFunction, IntSummaryStatistics intSummaryStatistics) {
        this.function = intFunction;
        this.statistics = intSummaryStatistics;
    }

    @Override
    public void accept(Object obj, int i) {
        ObjectIntProcedure$_CC.$default$accept(this, obj, i);
    }

    @Override
    public final void value(Object obj, int i) {
        Bag$_CC._lambda$summarizeInt$ad5d4cac$1(this.function, this.statistics, obj, i);
    }
}
