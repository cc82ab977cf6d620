/*
 * Presents one method of a ParallelIterate.SumByFloatCombiner instance as a Procedure2 that takes
 * a result object and a DoubleDoublePair.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.tuple.primitive.DoubleDoublePair;

public final class SumByFloatCombinerFirstProcedure2
        implements Procedure2, Serializable
{
    public final ParallelIterate.SumByFloatCombiner combiner;

    public SumByFloatCombinerFirstProcedure2(ParallelIterate.SumByFloatCombiner combiner)
    {
        this.combiner = combiner;
    }

    @Override
    public final void value(Object sumByFloatResult, Object pair)
    {
        // Calls the combiner method whose name ends in $1 rather than $2; pairs hold doubles even
        // on this float path.
        this.combiner._lambda$combineOne$5a3716f3$1$ParallelIterate$SumByFloatCombiner(sumByFloatResult, (DoubleDoublePair) pair);
    }
}
