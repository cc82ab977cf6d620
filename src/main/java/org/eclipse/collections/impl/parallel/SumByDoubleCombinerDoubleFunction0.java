/*
 * Presents a static no-argument helper of ParallelIterate.SumByDoubleCombiner as a
 * DoubleFunction0, returning its double result.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;

public final class SumByDoubleCombinerDoubleFunction0
        implements DoubleFunction0, Serializable
{
    /**
     * The class has no fields and a private constructor, so this one instance serves every caller.
     */
    public static final SumByDoubleCombinerDoubleFunction0 INSTANCE = new SumByDoubleCombinerDoubleFunction0();

    private SumByDoubleCombinerDoubleFunction0()
    {
    }

    @Override
    public final double value()
    {
        return ParallelIterate.SumByDoubleCombiner._lambda$null$5e26bb81$1();
    }
}
