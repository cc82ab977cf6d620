/*
 * Copies key-value pairs into a target mutable map: each value call puts the pair into iterable,
 * and accept reaches the same path through the Procedure2 default.
 */
package org.eclipse.collections.api.map;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class PutIntoMapIterableProcedure<K, V> implements Procedure2<K, V>, Serializable
{
    public final MutableMapIterable<K, V> iterable;

    public PutIntoMapIterableProcedure(MutableMapIterable<K, V> iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public void accept(K key, V value)
    {
        Procedure2$_CC.$default$accept(this, key, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer after)
    {
        return BiConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public void value(K key, V value)
    {
        // Under Map.put rules, a key already present gets the new value, so the last pair for a
        // key wins.
        this.iterable.put(key, value);
    }
}
