/*
 * Accumulates a weighted sum over a bag's distinct elements: each element's double value times its
 * count goes into doubles[0] and the count itself into otherDoubles[0], giving a total and an
 * occurrence count from one pass.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class SumOfDoubleProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;

    private final double[] doubles;
    private final double[] otherDoubles;
    private final DoubleFunction function;

    SumOfDoubleProcedure(DoubleFunction function, double[] doubles, double[] otherDoubles)
    {
        this.function = function;
        this.doubles = doubles;
        this.otherDoubles = otherDoubles;
    }

    public void value(Object each, int index)
    {
        // An element valued 2.5 with count 3 adds 7.5 here and 3 on the next line.
        this.doubles[0] += index * this.function.doubleValueOf(each);
        this.otherDoubles[0] += index;
    }
}
