/*
 * Bundles a FloatFunction with two double arrays named sums and compensations. Its value method
 * forwards all three, then the object and int, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class SumOfFloatProcedure implements ObjectIntProcedure, Serializable
{
    public final FloatFunction function;
    /**
     * Both arrays are held by reference, so the caller sees any values the helper writes into
     * them.
     */
    public final double[] sums;
    public final double[] compensations;

    public SumOfFloatProcedure(FloatFunction function, double[] sums, double[] compensations)
    {
        this.function = function;
        this.sums = sums;
        this.compensations = compensations;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$sumOfFloat$90a65aa0$1(this.function, this.sums, this.compensations, object, index);
    }
}
