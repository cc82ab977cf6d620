/*
 * Removes incoming double keys from a shared DoubleIntHashMap, wrapping removal in a
 * DoubleProcedure for callers that feed keys one at a time. The value method removes the key, and
 * accept and andThen rely on the interfaces' default implementations.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleIntHashMapRemoveKeyProcedure implements DoubleProcedure, Serializable
{
    public final DoubleIntHashMap map;

    public DoubleIntHashMapRemoveKeyProcedure(DoubleIntHashMap map)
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
        // The shared map itself is modified here, with no copy taken, so the change is immediate
        // for all holders.
        this.map.removeKey(key);
    }
}
