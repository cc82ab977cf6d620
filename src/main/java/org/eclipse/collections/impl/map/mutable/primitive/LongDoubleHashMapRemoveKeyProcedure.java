/*
 * Takes each incoming long out of a shared LongDoubleHashMap, packaging key removal as a
 * LongProcedure for per-element callers. The value method removes the key, and accept and andThen
 * hand off to interface defaults.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class LongDoubleHashMapRemoveKeyProcedure implements LongProcedure, Serializable
{
    public final LongDoubleHashMap map;

    public LongDoubleHashMapRemoveKeyProcedure(LongDoubleHashMap map)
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
        // This mutates the map held in the field rather than any copy, so the effect outlives the
        // call.
        this.map.removeKey(key);
    }
}
