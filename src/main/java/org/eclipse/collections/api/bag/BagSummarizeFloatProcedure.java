/*
 * Pairs a FloatFunction with a DoubleSummaryStatistics object as a serializable
 * ObjectIntProcedure; no float-specific statistics type is used. Each value call passes the
 * function, the statistics object, the item and its int to a static helper on Bag$_CC. All calls
 * on one instance share that one statistics object.
 */
package org.eclipse.collections.api.bag;

import j$.util.DoubleSummaryStatistics;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class BagSummarizeFloatProcedure implements ObjectIntProcedure, Serializable {
    public final FloatFunction function;
    public final DoubleSummaryStatistics statistics;

    public BagSummarizeFloatProcedure(FloatFunction floatFunction, DoubleSummaryStatistics doubleSummaryStatistics) {
        this.function = floatFunction;
        this.statistics = doubleSummaryStatistics;
    }

    @Override
    public void accept(Object obj, int i) {
        ObjectIntProcedure$_CC.$default$accept(this, obj, i);
    }

    @Override
    public final void value(Object obj, int i) {
        Bag$_CC._lambda$summarizeFloat$25d67886$1(this.function, this.statistics, obj, i);
    }
}
