/*
 * IntProcedure that pairs an iterable with an object Procedure and forwards each int to that
 * iterable's lambdaForEachWithIndexProcedure, together with the procedure.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;

public final class IntFlatCollectProcedureForEachWithIndex
        implements IntProcedure, Serializable
{
    public final FlatCollectIntToObjectIterable iterable;
    public final Procedure procedure;

    public IntFlatCollectProcedureForEachWithIndex(FlatCollectIntToObjectIterable newIterable, Procedure newProcedure)
    {
        this.iterable = newIterable;
        this.procedure = newProcedure;
    }

    @Override
    public final void value(int each)
    {
        // No index is kept here; the object holds no mutable state of its own, so any counting
        // across calls lies outside this class.
        this.iterable.lambdaForEachWithIndexProcedure(this.procedure, each);
    }
}
