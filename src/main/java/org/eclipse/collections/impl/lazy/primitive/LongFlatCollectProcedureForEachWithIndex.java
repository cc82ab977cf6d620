/*
 * LongProcedure that binds a FlatCollectLongToObjectIterable and an object Procedure, sending each
 * long it receives, with the procedure, to the iterable's lambdaForEachWithIndexProcedure.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;

public final class LongFlatCollectProcedureForEachWithIndex
        implements LongProcedure, Serializable
{
    public final FlatCollectLongToObjectIterable iterable;
    public final Procedure procedure;

    public LongFlatCollectProcedureForEachWithIndex(FlatCollectLongToObjectIterable newIterable, Procedure newProcedure)
    {
        this.iterable = newIterable;
        this.procedure = newProcedure;
    }

    @Override
    public final void value(long each)
    {
        // This class tracks no index itself; it holds only the two final references, so any
        // position counting happens outside it.
        this.iterable.lambdaForEachWithIndexProcedure(this.procedure, each);
    }
}
