/*
 * Makes a LongProcedure that, for each long it is given, calls the iterable's lambdaEach with the
 * stored object Procedure and that long.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;

public final class FlatCollectLongToObjectEachProcedure implements LongProcedure, Serializable
{
    public final FlatCollectLongToObjectIterable iterable;
    public final Procedure procedure;

    public FlatCollectLongToObjectEachProcedure(FlatCollectLongToObjectIterable iterable, Procedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public final void value(long argument)
    {
        // Nothing is returned here; every effect comes from lambdaEach and the wrapped procedure.
        this.iterable.lambdaEach(this.procedure, argument);
    }
}
