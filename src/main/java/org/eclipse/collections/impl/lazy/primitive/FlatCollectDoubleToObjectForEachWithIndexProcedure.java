/*
 * Serializable DoubleProcedure forwarding each double, with the stored Procedure, to the held
 * iterable's _lambda$forEachWithIndex$b8bbb26$1$FlatCollectDoubleToObjectIterable. No index is
 * kept or passed in this class.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;

public final class FlatCollectDoubleToObjectForEachWithIndexProcedure implements DoubleProcedure, Serializable
{
    /**
     * Must be non-null before value is called, because the call is made on this instance.
     */
    private final FlatCollectDoubleToObjectIterable iterable;
    private final Procedure procedure;

    public FlatCollectDoubleToObjectForEachWithIndexProcedure(FlatCollectDoubleToObjectIterable iterable,
            Procedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public void value(double each)
    {
        this.iterable._lambda$forEachWithIndex$b8bbb26$1$FlatCollectDoubleToObjectIterable(this.procedure, each);
    }
}
