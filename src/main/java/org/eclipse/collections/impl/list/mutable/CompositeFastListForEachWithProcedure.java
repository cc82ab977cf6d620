/*
 * Procedure that runs a two-argument procedure over one FastList with a fixed extra argument.
 * value hands the stored procedure, the stored argument and the list to
 * CompositeFastList.forEachWithProcedure, so every list sees the same argument.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class CompositeFastListForEachWithProcedure
        implements Procedure, Serializable
{
    public final Procedure2 procedure;
    /**
     * Extra value captured once at construction and passed on every call.
     */
    public final Object argument;

    /**
     * The parameter named parameter is stored as the argument field, which value later passes
     * alongside each list.
     */
    public CompositeFastListForEachWithProcedure(Procedure2 procedure, Object parameter)
    {
        this.procedure = procedure;
        this.argument = parameter;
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
        // The cast throws ClassCastException if the object handed in is not a FastList.
        CompositeFastList.forEachWithProcedure(this.procedure, this.argument, (FastList) each);
    }
}
