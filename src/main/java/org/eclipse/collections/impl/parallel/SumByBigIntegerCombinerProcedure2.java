/*
 * Presents a method of one ParallelIterate.SumByBigIntegerCombiner instance as a Procedure2, so
 * that combiner can be called through the two-argument procedure interface.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;
import java.math.BigInteger;

import org.eclipse.collections.api.block.procedure.Procedure2;

public final class SumByBigIntegerCombinerProcedure2
        implements Procedure2, Serializable
{
    public final ParallelIterate.SumByBigIntegerCombiner combiner;

    public SumByBigIntegerCombinerProcedure2(ParallelIterate.SumByBigIntegerCombiner combiner)
    {
        this.combiner = combiner;
    }

    @Override
    public final void value(Object sumByBigIntegerResult, Object ba)
    {
        // Only the second argument is cast to BigInteger; the first reaches the combiner unchanged
        // as a plain Object.
        this.combiner._lambda$combineOne$1f371e3$1$ParallelIterate$SumByBigIntegerCombiner(sumByBigIntegerResult, (BigInteger) ba);
    }
}
