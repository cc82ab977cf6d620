/*
 * Stateless procedure that reverses, in place, the order of each FastList it is handed, letting
 * one shared instance act on many lists.
 */
package org.eclipse.collections.impl.list.mutable;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class ReverseThisProcedure implements Procedure, Serializable
{
    /**
     * The class holds no state, so this single instance is reused and the private constructor
     * prevents others.
     */
    public static final ReverseThisProcedure INSTANCE = new ReverseThisProcedure();

    private ReverseThisProcedure()
    {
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

    /**
     * A non-FastList argument fails the cast with ClassCastException, and the list is not
     * reversed.
     */
    @Override
    public void value(Object each)
    {
        ((FastList) each).reverseThis();
    }
}
