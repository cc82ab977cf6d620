/*
 * Accumulates a sum of long results as an ObjectIntProcedure. It keeps a LongFunction and a
 * caller-supplied long array, and passes each item and its occurrence count with both to
 * AbstractBag._lambda$sumOfLong$29075f99$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * This class is used to sum the result of a LongFunction.
 */
public final class SumOfLongProcedure implements ObjectIntProcedure, Serializable {
    public final LongFunction function;

    /**
     * Because this array is shared rather than copied, reusing one instance or one array across
     * two sums would mix their totals.
     */
    public final long[] longs;

    public SumOfLongProcedure(LongFunction longFunction, long[] vec) {
        this.function = longFunction;
        this.longs = vec;
    }
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$sumOfLong$29075f99$1(this.function, this.longs, each, occurrences);
    }
}
