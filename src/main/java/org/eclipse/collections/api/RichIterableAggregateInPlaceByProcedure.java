/*
 * Groups elements by key and folds each one into a mutable accumulator kept per key. For each
 * element, value computes the key, fetches the accumulator stored under it in the map, creating it
 * with zeroFactory only on that key's first appearance, then lets procedure mutate that
 * accumulator with the element. Nothing is written back to the map afterwards, so the accumulators
 * must be mutable objects.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.map.MutableMap;

public final class RichIterableAggregateInPlaceByProcedure<T, KEY, V> implements Procedure<T>, Serializable
{
    private final Function<? super T, ? extends KEY> function;
    private final MutableMap<KEY, V> map;
    private final Function0<? extends V> zeroFactory;
    private final Procedure2<? super V, ? super T> procedure;

    public RichIterableAggregateInPlaceByProcedure(Function<? super T, ? extends KEY> function, MutableMap<KEY, V> map, Function0<? extends V> zeroFactory, Procedure2<? super V, ? super T> procedure)
    {
        this.function = function;
        this.map = map;
        this.zeroFactory = zeroFactory;
        this.procedure = procedure;
    }

    @Override
    public void value(T each)
    {
        KEY key = this.function.valueOf(each);
        // Example: keys a, b, a create two accumulators; the second a reuses the one made for the
        // first.
        V value = this.map.getIfAbsentPut(key, this.zeroFactory);
        this.procedure.value(value, each);
    }
}
