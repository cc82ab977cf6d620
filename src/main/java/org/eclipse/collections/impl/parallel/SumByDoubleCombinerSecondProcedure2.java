/*
 * Presents a second method of a ParallelIterate.SumByDoubleCombiner instance as a Procedure2, the
 * counterpart of SumByDoubleCombinerFirstProcedure2.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.tuple.primitive.DoubleDoublePair;

public final class SumByDoubleCombinerSecondProcedure2
        implements Procedure2, Serializable
{
    public final ParallelIterate.SumByDoubleCombiner combiner;

    public SumByDoubleCombinerSecondProcedure2(ParallelIterate.SumByDoubleCombiner combiner)
    {
        this.combiner = combiner;
    }

    @Override
    public final void value(Object sumByDoubleResult, Object pair)
    {
        // The only difference from the first variant is the call to the method ending in $2; a
        // pair that is not a DoubleDoublePair throws ClassCastException.
        this.combiner._lambda$combineOne$fa0ef096$2$ParallelIterate$SumByDoubleCombiner(sumByDoubleResult, (DoubleDoublePair) pair);
    }
}
