/*
 * IntProcedure that carries an iterable, a Procedure2 and one extra argument, and for each int
 * forwards the procedure, that fixed argument and the int to the iterable's
 * lambdaForEachWithProcedure.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;

public final class IntFlatCollectProcedureForEachWith
        implements IntProcedure, Serializable
{
    public final FlatCollectIntToObjectIterable iterable;
    public final Procedure2 procedure;
    public final Object argument;

    public IntFlatCollectProcedureForEachWith(FlatCollectIntToObjectIterable newIterable, Procedure2 newProcedure, Object argument)
    {
        this.iterable = newIterable;
        this.procedure = newProcedure;
        // The qualifier is required because the parameter shares the field's name; without it the
        // assignment would target the parameter, leaving the final field unassigned, which does
        // not compile.
        this.argument = argument;
    }

    @Override
    public final void value(int each)
    {
        this.iterable.lambdaForEachWithProcedure(this.procedure, this.argument, each);
    }
}
