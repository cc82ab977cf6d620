/*
 * Presents one method of a ParallelIterate.SumByDoubleCombiner instance as a Procedure2 that takes
 * a result object and a DoubleDoublePair.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.tuple.primitive.DoubleDoublePair;

public final class SumByDoubleCombinerFirstProcedure2
        implements Procedure2, Serializable
{
    public final ParallelIterate.SumByDoubleCombiner combiner;

    public SumByDoubleCombinerFirstProcedure2(ParallelIterate.SumByDoubleCombiner combiner)
    {
        this.combiner = combiner;
    }

    @Override
    public final void value(Object sumByDoubleResult, Object pair)
    {
        // Calls the combiner method whose name ends in $1 rather than $2; the second argument must
        // be a DoubleDoublePair or ClassCastException is thrown.
        this.combiner._lambda$combineOne$fa0ef096$1$ParallelIterate$SumByDoubleCombiner(sumByDoubleResult, (DoubleDoublePair) pair);
    }
}
