/*
 * Stateless procedure that empties each FastList it is handed, so one shared instance can be
 * passed wherever a procedure must clear many lists in turn.
 */
package org.eclipse.collections.impl.list.mutable;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class ClearFastListProcedure implements Procedure, Serializable
{
    /**
     * The class holds no state, so this single instance serves every caller, and the private
     * constructor keeps it the only one.
     */
    public static final ClearFastListProcedure INSTANCE = new ClearFastListProcedure();

    private ClearFastListProcedure()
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
     * The cast throws ClassCastException for anything that is not a FastList, before any list is
     * touched.
     */
    @Override
    public void value(Object each)
    {
        ((FastList) each).clear();
    }
}
