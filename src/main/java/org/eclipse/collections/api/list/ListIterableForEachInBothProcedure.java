/*
 * Adapts a Procedure2 and a second ListIterable into an ObjectIntProcedure for forEachInBoth.
 * value passes the procedure, that list, the element and its index to a static helper on
 * ListIterable$_CC. accept uses the interface default.
 */
package org.eclipse.collections.api.list;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

/**
 * Serves as lambda for forEachInBoth in ListIterable forms
 */
public final class ListIterableForEachInBothProcedure implements ObjectIntProcedure, Serializable
{
    public final Procedure2 f$0;
    /**
     * Because neither field is transient, serialization needs both the procedure and this list to
     * be serializable.
     */
    public final ListIterable f$1;

    public ListIterableForEachInBothProcedure(Procedure2 procedure, ListIterable iterable)
    {
        this.f$0 = procedure;
        this.f$1 = iterable;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    public void value(Object each, int index)
    {
        ListIterable$_CC._lambda$forEachInBoth$2efb97ec$1(f$0, f$1, each, index);
    }
}
