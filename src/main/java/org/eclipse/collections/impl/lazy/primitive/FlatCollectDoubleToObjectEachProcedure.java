/*
 * Turns a primitive double loop into calls on an object Procedure. For each double, value passes
 * the Procedure and the value to the held iterable's
 * _lambda$each$d7cb5351$1$FlatCollectDoubleToObjectIterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;

public final class FlatCollectDoubleToObjectEachProcedure implements DoubleProcedure, Serializable
{
    private final FlatCollectDoubleToObjectIterable iterable;
    private final Procedure procedure;

    public FlatCollectDoubleToObjectEachProcedure(FlatCollectDoubleToObjectIterable iterable,
            Procedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public void value(double each)
    {
        // The method returns nothing, so any effect comes only from the delegate and the Procedure
        // it receives.
        this.iterable._lambda$each$d7cb5351$1$FlatCollectDoubleToObjectIterable(this.procedure, each);
    }
}
