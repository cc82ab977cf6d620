/*
 * Drops each long it receives from a shared LongIntHashMap, making key removal usable wherever
 * iteration accepts a LongProcedure. The value method performs the removal, and the remaining
 * overrides rely on the interfaces' default implementations.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class LongIntHashMapRemoveKeyProcedure implements LongProcedure, Serializable
{
    public final LongIntHashMap map;

    public LongIntHashMapRemoveKeyProcedure(LongIntHashMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(long key)
    {
        LongProcedure$_CC.$default$accept(this, key);
    }

    @Override
    public LongConsumer andThen(LongConsumer consumer)
    {
        return LongConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(long key)
    {
        // This changes the referenced map directly, so anyone else holding that map sees the key
        // removed.
        this.map.removeKey(key);
    }
}
