/*
 * Removes each long key it receives from a shared LongByteHashMap, so key removal can be supplied
 * wherever a LongProcedure is taken. The value method does the work, and accept and andThen fall
 * back on the interfaces' default implementations.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class LongByteHashMapRemoveKeyProcedure implements LongProcedure, Serializable
{
    public final LongByteHashMap map;

    public LongByteHashMapRemoveKeyProcedure(LongByteHashMap map)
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
        // The shared map is modified in place, so the removal is visible to every other holder at
        // once.
        this.map.removeKey(key);
    }
}
