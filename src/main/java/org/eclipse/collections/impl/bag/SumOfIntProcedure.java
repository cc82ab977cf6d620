/*
 * Accumulates a sum of int results as an ObjectIntProcedure. It holds an IntFunction and a
 * caller-supplied long array, and forwards each item and its occurrence count with both to
 * AbstractBag._lambda$sumOfInt$b856f5d5$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * This class is used to sum the result of an IntFunction.
 */
public final class SumOfIntProcedure implements ObjectIntProcedure, Serializable {
    public final IntFunction function;

    /**
     * The accumulator is a long array even though the function yields ints. The same array
     * reference is held by the caller, so updates made through it remain visible there.
     */
    public final long[] longs;

    public SumOfIntProcedure(IntFunction intFunction, long[] vec) {
        this.function = intFunction;
        this.longs = vec;
    }
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$sumOfInt$b856f5d5$1(this.function, this.longs, each, occurrences);
    }
}
