/*
 * Presents a method of one ParallelIterate.SumByBigDecimalCombiner instance as a Procedure2, so
 * that combiner can be called through the two-argument procedure interface.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;
import java.math.BigDecimal;

import org.eclipse.collections.api.block.procedure.Procedure2;

public final class SumByBigDecimalCombinerProcedure2
        implements Procedure2, Serializable
{
    public final ParallelIterate.SumByBigDecimalCombiner combiner;

    public SumByBigDecimalCombinerProcedure2(ParallelIterate.SumByBigDecimalCombiner combiner)
    {
        this.combiner = combiner;
    }

    @Override
    public final void value(Object sumByBigDecimalResult, Object bd)
    {
        // Only the second argument is cast to BigDecimal; the first reaches the combiner unchanged
        // as a plain Object.
        this.combiner._lambda$combineOne$6a236776$1$ParallelIterate$SumByBigDecimalCombiner(sumByBigDecimalResult, (BigDecimal) bd);
    }
}
