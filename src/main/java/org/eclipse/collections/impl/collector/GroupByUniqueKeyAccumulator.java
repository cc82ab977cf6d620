/*
 * Passes each item into a MutableMapIterable whose values have the item's type. accept hands the
 * stored key function, the map and the item to Collectors2._lambda$groupByUniqueKey$34.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.map.MutableMapIterable;

public final class GroupByUniqueKeyAccumulator<T, K>
        implements BiConsumer<MutableMapIterable<K, T>, T>
{
    public final Function<? super T, ? extends K> keyFunction;

    public GroupByUniqueKeyAccumulator(Function<? super T, ? extends K> keyFunction)
    {
        this.keyFunction = keyFunction;
    }

    @Override
    public void accept(MutableMapIterable<K, T> map, T item)
    {
        // This class does not handle two items that yield the same key; that outcome is left
        // entirely to the delegate.
        Collectors2._lambda$groupByUniqueKey$34(this.keyFunction, map, item);
    }
}
