/*
 * Folds a bag into a running double by applying the function once per occurrence of each distinct
 * element, keeping the accumulator in element 0 of a caller-supplied array that holds the result
 * after the pass.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleObjectToDoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class InjectIntoDoubleProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final DoubleObjectToDoubleFunction function;
    private final double[] doubles;

    InjectIntoDoubleProcedure(double[] doubles, DoubleObjectToDoubleFunction function)
    {
        this.doubles = doubles;
        this.function = function;
    }

    public void value(Object each, int index)
    {
        // index is the number of occurrences of each
        for (int i = 0; i < index; i++)
        {
            // Each step feeds the previous value back in, so with (acc, x) -> acc * 2 and a count
            // of 3 the value is multiplied by 8.
            this.doubles[0] = this.function.doubleValueOf(this.doubles[0], each);
        }
    }
}
