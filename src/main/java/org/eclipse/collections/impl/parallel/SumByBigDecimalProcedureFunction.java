/*
 * Binds one object to a method of a ParallelIterate.SumByBigDecimalProcedure and presents the pair
 * as a Function whose argument is a BigDecimal.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;
import java.math.BigDecimal;

import org.eclipse.collections.api.block.function.Function;

public final class SumByBigDecimalProcedureFunction
        implements Function, Serializable
{
    public final ParallelIterate.SumByBigDecimalProcedure procedure;
    /**
     * Fixed first argument, set once in the constructor and passed to every valueOf call.
     */
    public final Object object;

    public SumByBigDecimalProcedureFunction(ParallelIterate.SumByBigDecimalProcedure procedure, Object object)
    {
        this.procedure = procedure;
        this.object = object;
    }

    @Override
    public final Object valueOf(Object bd)
    {
        // Returns whatever the procedure's method returns; a non-BigDecimal argument throws
        // ClassCastException first.
        return this.procedure._lambda$value$b7bed5bb$1$ParallelIterate$SumByBigDecimalProcedure(this.object, (BigDecimal) bd);
    }
}
