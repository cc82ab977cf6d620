/*
 * Takes each double it receives out of a shared DoubleDoubleHashMap, packaging key removal as a
 * DoubleProcedure that iteration code can call per element. The value method is where the work
 * happens, and the other overrides route to interface defaults.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleDoubleHashMapRemoveKeyProcedure implements DoubleProcedure, Serializable
{
    public final DoubleDoubleHashMap map;

    public DoubleDoubleHashMapRemoveKeyProcedure(DoubleDoubleHashMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(double key)
    {
        DoubleProcedure$_CC.$default$accept(this, key);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer)
    {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double key)
    {
        // The map is changed directly rather than through a copy, so the effect persists after the
        // procedure returns.
        this.map.removeKey(key);
    }
}
