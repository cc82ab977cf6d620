/*
 * Serializable DoubleProcedure carrying a Procedure2 and one extra argument. value passes the
 * Procedure2, that argument and the double to the held iterable's
 * _lambda$forEachWith$45226e6c$1$FlatCollectDoubleToObjectIterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;

public final class FlatCollectDoubleToObjectForEachWithProcedure implements DoubleProcedure, Serializable
{
    private final FlatCollectDoubleToObjectIterable iterable;
    private final Procedure2 procedure;
    /**
     * Forwarded unchanged on every call; this class does no null check on it. For serialization to
     * succeed, it must be null or serializable.
     */
    private final Object object;

    public FlatCollectDoubleToObjectForEachWithProcedure(FlatCollectDoubleToObjectIterable iterable,
            Procedure2 procedure,
            Object object)
    {
        this.iterable = iterable;
        this.procedure = procedure;
        this.object = object;
    }

    @Override
    public void value(double each)
    {
        this.iterable._lambda$forEachWith$45226e6c$1$FlatCollectDoubleToObjectIterable(this.procedure, this.object, each);
    }
}
