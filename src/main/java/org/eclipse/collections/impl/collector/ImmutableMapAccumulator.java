/*
 * Adds items to a MutableMap: each accept(map, item) forwards the key function, the value
 * function, the map and the item to Collectors2._lambda$toImmutableMap$20. The two functions are
 * fixed per instance while the map arrives with each call, so one accumulator can fill several
 * maps in turn.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.map.MutableMap;

public final class ImmutableMapAccumulator<T, K, V>
        implements BiConsumer<MutableMap<K, V>, T>
{
    /**
     * Both functions are stored as given; no null check is made when the accumulator is built.
     */
    public final Function<? super T, ? extends K> keyFunction;
    public final Function<? super T, ? extends V> valueFunction;

    public ImmutableMapAccumulator(Function<? super T, ? extends K> keyFunction, Function<? super T, ? extends V> valueFunction)
    {
        this.keyFunction = keyFunction;
        this.valueFunction = valueFunction;
    }

    @Override
    public void accept(MutableMap<K, V> map, T item)
    {
        Collectors2._lambda$toImmutableMap$20(this.keyFunction, this.valueFunction, map, item);
    }
}
