/*
 * Adapts a CompositeFastList.ProcedureToInnerListObjectIntProcedure to a one-argument procedure.
 * Each value call hands the received object, uncast, to that procedure's valueInner, so any state
 * that procedure keeps between calls is shared by every object passed through here.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class CompositeFastListProcedureToInnerListProcedure
        implements Procedure, Serializable
{
    /**
     * Target whose valueInner receives every object given to value; it is fixed at construction.
     */
    public final CompositeFastList.ProcedureToInnerListObjectIntProcedure procedure;

    public CompositeFastListProcedureToInnerListProcedure(
            CompositeFastList.ProcedureToInnerListObjectIntProcedure procedure)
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
        // No cast happens here, so the object reaches valueInner exactly as the caller supplied
        // it.
        this.procedure.valueInner(each);
    }
}
