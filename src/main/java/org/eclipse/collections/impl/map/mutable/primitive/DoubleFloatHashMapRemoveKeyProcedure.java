/*
 * Deletes every double passed in from a shared DoubleFloatHashMap, exposing key removal through
 * the DoubleProcedure contract. The value method performs the deletion, and accept and andThen
 * route through the interfaces' default implementations.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleFloatHashMapRemoveKeyProcedure implements DoubleProcedure, Serializable
{
    public final DoubleFloatHashMap map;

    public DoubleFloatHashMapRemoveKeyProcedure(DoubleFloatHashMap map)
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
        // This acts on the map referenced by the field, so anyone else holding that map sees the
        // key gone.
        this.map.removeKey(key);
    }
}
