/*
 * Procedure that runs a wrapped element procedure over one FastList by passing it and the list to
 * CompositeFastList.eachProcedure.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class CompositeFastListEachProcedure
        implements Procedure, Serializable
{
    /**
     * Element procedure fixed at construction and applied to every list this instance visits.
     */
    public final Procedure procedure;

    public CompositeFastListEachProcedure(Procedure procedure)
    {
        this.procedure = procedure;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object each)
    {
        // A non-FastList argument fails the cast with ClassCastException before any element is
        // visited.
        CompositeFastList.eachProcedure(this.procedure, (FastList) each);
    }
}
