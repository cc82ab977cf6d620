/*
 * Lets a MutableDoubleList be filled through the DoubleProcedure interface: each double handed to
 * value is added to the list kept in the field. accept and andThen forward to the static helpers
 * named in their bodies, and have no list logic of their own.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.list.primitive.MutableDoubleList;

public final class DoubleListAddProcedure
        implements DoubleProcedure, Serializable
{
    public final MutableDoubleList list;

    public DoubleListAddProcedure(MutableDoubleList list)
    {
        this.list = list;
    }

    @Override
    public void accept(double each)
    {
        DoubleProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer)
    {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double each)
    {
        // add appends, so values keep the order of the value calls: passing 3.0 and then 1.0
        // leaves the list ending in 3.0, 1.0.
        this.list.add(each);
    }
}
