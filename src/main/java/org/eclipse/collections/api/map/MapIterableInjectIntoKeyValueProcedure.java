/*
 * Folds key-value pairs into one running result held in slot 0 of an array supplied by the caller.
 * Each value call reads the current result, applies function to it together with the key and the
 * value, and writes the answer back. The caller seeds objects[0] before iterating and reads it
 * afterwards.
 */
package org.eclipse.collections.api.map;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function3;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class MapIterableInjectIntoKeyValueProcedure<IV, K, V> implements Procedure2<K, V>, Serializable
{
    /**
     * Acts as a mutable box: the reference is final but slot 0 changes on every call, so the array
     * needs at least one element.
     */
    public final Object[] objects;
    public final Function3<IV, ? super K, ? super V, IV> function;

    public MapIterableInjectIntoKeyValueProcedure(Object[] objects, Function3<IV, ? super K, ? super V, IV> function)
    {
        this.objects = objects;
        this.function = function;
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
        @SuppressWarnings("unchecked")
        IV currentValue = (IV) this.objects[0];
        // With a summing function and seed 0, pairs (a,1) then (b,2) leave objects[0] at 1 and
        // then 3. The read and the write are separate steps, so calls must run one at a time.
        this.objects[0] = this.function.value(currentValue, key, value);
    }
}
