/*
 * Deletes every int passed in from a shared IntDoubleHashMap, exposing removal through the
 * IntProcedure contract. The value method performs the deletion, and the other overrides route
 * through interface defaults.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntDoubleHashMapRemoveKeyProcedure implements IntProcedure, Serializable
{
    public final IntDoubleHashMap map;

    public IntDoubleHashMapRemoveKeyProcedure(IntDoubleHashMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(int key)
    {
        IntProcedure$_CC.$default$accept(this, key);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int key)
    {
        // This acts on the referenced map itself, not a copy, so the change remains after the
        // call.
        this.map.removeKey(key);
    }
}
