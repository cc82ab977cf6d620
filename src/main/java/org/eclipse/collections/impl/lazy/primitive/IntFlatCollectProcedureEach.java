/*
 * IntProcedure that binds a FlatCollectIntToObjectIterable and an object Procedure, passing each
 * int it receives, along with the procedure, to the iterable's lambdaEachProcedure.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;

public final class IntFlatCollectProcedureEach
        implements IntProcedure, Serializable
{
    public final FlatCollectIntToObjectIterable iterable;
    public final Procedure procedure;

    public IntFlatCollectProcedureEach(FlatCollectIntToObjectIterable newIterable, Procedure newProcedure)
    {
        this.iterable = newIterable;
        this.procedure = newProcedure;
    }

    @Override
    public final void value(int each)
    {
        // value returns nothing, so every effect of this procedure comes from this one call; any
        // exception it throws propagates to whoever is iterating.
        this.iterable.lambdaEachProcedure(this.procedure, each);
    }
}
