/*
 * Removes each double it is given from a shared DoubleBooleanHashMap, so a key-removal step can be
 * handed to any iteration that takes a DoubleProcedure. The value method does the removal, while
 * accept and andThen fall back on the interfaces' default implementations.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleBooleanHashMapRemoveKeyProcedure implements DoubleProcedure, Serializable
{
    public final DoubleBooleanHashMap map;

    public DoubleBooleanHashMapRemoveKeyProcedure(DoubleBooleanHashMap map)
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
        // This mutates the very map held in the field, so the removal is visible to every other
        // holder of that map at once.
        this.map.removeKey(key);
    }
}
