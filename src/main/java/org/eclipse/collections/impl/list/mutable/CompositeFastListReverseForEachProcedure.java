/*
 * Procedure that visits one FastList in reverse with a wrapped element procedure by passing both
 * to CompositeFastList.reverseForEachProcedure.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class CompositeFastListReverseForEachProcedure
        implements Procedure, Serializable
{
    /**
     * Element procedure fixed at construction and applied to each list this instance visits.
     */
    public final Procedure procedure;

    public CompositeFastListReverseForEachProcedure(Procedure procedure)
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
        // The cast throws ClassCastException for any argument that is not a FastList, before any
        // element is visited.
        CompositeFastList.reverseForEachProcedure(this.procedure, (FastList) each);
    }
}
