/*
 * Packs a FlatCollectLongToObjectIterable, a Procedure2 and one extra argument into a
 * LongProcedure; each long it receives is forwarded, with the procedure and that argument, to
 * lambdaForEachWith.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;

public final class FlatCollectLongToObjectForEachWithProcedure implements LongProcedure, Serializable
{
    public final FlatCollectLongToObjectIterable iterable;
    public final Procedure2 procedure;
    /**
     * This one object is passed unchanged on every call, whatever long is being visited.
     */
    public final Object object;

    public FlatCollectLongToObjectForEachWithProcedure(FlatCollectLongToObjectIterable iterable, Procedure2 procedure, Object object)
    {
        this.iterable = iterable;
        this.procedure = procedure;
        this.object = object;
    }

    @Override
    public final void value(long argument)
    {
        this.iterable.lambdaForEachWith(this.procedure, this.object, argument);
    }
}
