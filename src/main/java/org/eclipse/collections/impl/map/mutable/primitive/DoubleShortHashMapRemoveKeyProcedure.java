/*
 * Drops each double key it receives from a shared DoubleShortHashMap, turning removal into a
 * DoubleProcedure that can be passed to per-element iteration. The value method does the removal,
 * and the remaining overrides hand off to interface defaults.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleShortHashMapRemoveKeyProcedure implements DoubleProcedure, Serializable
{
    public final DoubleShortHashMap map;

    public DoubleShortHashMapRemoveKeyProcedure(DoubleShortHashMap map)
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
        // This mutates the referenced map in place, so the removal outlives this call.
        this.map.removeKey(key);
    }
}
