/*
 * Lets a MutableDoubleSet be filled through the DoubleProcedure interface: each double handed to
 * value is added to the set kept in the field. The constructor stores the caller's set reference,
 * so the adds land in that same set object.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.set.primitive.MutableDoubleSet;

public final class DoubleSetAddProcedure
        implements DoubleProcedure, Serializable
{
    public final MutableDoubleSet set;

    public DoubleSetAddProcedure(MutableDoubleSet set)
    {
        this.set = set;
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
        // A set ignores repeats, so calling value with 2.0 twice leaves one 2.0 in the set.
        this.set.add(each);
    }
}
