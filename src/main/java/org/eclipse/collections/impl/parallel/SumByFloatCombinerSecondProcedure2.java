/*
 * Presents a second method of a ParallelIterate.SumByFloatCombiner instance as a Procedure2, the
 * counterpart of SumByFloatCombinerFirstProcedure2.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.tuple.primitive.DoubleDoublePair;

public final class SumByFloatCombinerSecondProcedure2
        implements Procedure2, Serializable
{
    public final ParallelIterate.SumByFloatCombiner combiner;

    public SumByFloatCombinerSecondProcedure2(ParallelIterate.SumByFloatCombiner combiner)
    {
        this.combiner = combiner;
    }

    @Override
    public final void value(Object sumByFloatResult, Object pair)
    {
        // The only difference from the first variant is the call to the method ending in $2; a
        // pair that is not a DoubleDoublePair throws ClassCastException.
        this.combiner._lambda$combineOne$5a3716f3$2$ParallelIterate$SumByFloatCombiner(sumByFloatResult, (DoubleDoublePair) pair);
    }
}
