/*
 * Binds one object to a method of a ParallelIterate.SumByBigIntegerProcedure and presents the pair
 * as a Function whose argument is a BigInteger.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;
import java.math.BigInteger;

import org.eclipse.collections.api.block.function.Function;

public final class SumByBigIntegerProcedureFunction
        implements Function, Serializable
{
    public final ParallelIterate.SumByBigIntegerProcedure procedure;
    /**
     * Fixed first argument, set once in the constructor and passed to every valueOf call.
     */
    public final Object object;

    public SumByBigIntegerProcedureFunction(ParallelIterate.SumByBigIntegerProcedure procedure, Object object)
    {
        this.procedure = procedure;
        this.object = object;
    }

    @Override
    public final Object valueOf(Object ba)
    {
        // Returns whatever the procedure's method returns; a non-BigInteger argument throws
        // ClassCastException first.
        return this.procedure._lambda$value$b7bed5bb$1$ParallelIterate$SumByBigIntegerProcedure(this.object, (BigInteger) ba);
    }
}
