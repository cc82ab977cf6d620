/*
 * Presents a static helper of ParallelIterate.SumByBigDecimalCombiner as a Function, feeding it
 * the BigDecimal held here together with each argument.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;
import java.math.BigDecimal;

import org.eclipse.collections.api.block.function.Function;

public final class SumByBigDecimalCombinerFunction
        implements Function, Serializable
{
    public final BigDecimal decimal;

    public SumByBigDecimalCombinerFunction(BigDecimal decimal)
    {
        this.decimal = decimal;
    }

    @Override
    public final Object valueOf(Object b)
    {
        // An argument that is not a BigDecimal fails with ClassCastException before the helper
        // runs.
        return ParallelIterate.SumByBigDecimalCombiner._lambda$null$47cbaee6$1(this.decimal, (BigDecimal) b);
    }
}
