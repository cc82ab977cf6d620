/*
 * Adds items to a MutableSortedMap: on each accept(map, item), the key function, the value
 * function, the map and the item go to Collectors2._lambda$toSortedMap$15. Both functions are
 * fixed at construction, so every item through one instance is mapped by the same pair, while the
 * map is supplied on each call.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class SortedMapAccumulator<T, K, V>
        implements BiConsumer<MutableSortedMap<K, V>, T>
{
    /**
     * Stored without a null check; the delegate receives it exactly as given.
     */
    public final Function<? super T, ? extends K> keyFunction;
    public final Function<? super T, ? extends V> valueFunction;

    public SortedMapAccumulator(Function<? super T, ? extends K> keyFunction, Function<? super T, ? extends V> valueFunction)
    {
        this.keyFunction = keyFunction;
        this.valueFunction = valueFunction;
    }

    @Override
    public void accept(MutableSortedMap<K, V> map, T item)
    {
        // Any ordering of entries comes from the sorted map or the delegate, since this method
        // passes the item on without sorting anything.
        Collectors2._lambda$toSortedMap$15(this.keyFunction, this.valueFunction, map, item);
    }
}
