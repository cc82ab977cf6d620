/*
 * Presents a static helper of ParallelIterate.SumByBigIntegerCombiner as a Function, feeding it
 * the BigInteger held here together with each argument.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;
import java.math.BigInteger;

import org.eclipse.collections.api.block.function.Function;

public final class SumByBigIntegerCombinerFunction
        implements Function, Serializable
{
    public final BigInteger integer;

    public SumByBigIntegerCombinerFunction(BigInteger integer)
    {
        this.integer = integer;
    }

    @Override
    public final Object valueOf(Object b)
    {
        // An argument that is not a BigInteger fails with ClassCastException before the helper
        // runs.
        return ParallelIterate.SumByBigIntegerCombiner._lambda$null$7f31dfd3$1(this.integer, (BigInteger) b);
    }
}
