/*
 * Feeds items into a MutableMultimap: each accept call passes the key function, the value
 * function, the multimap and the item to Collectors2._lambda$groupByAndCollect$38. Both functions
 * are set once in the constructor, so every item through one instance is handled with the same
 * pair, while the multimap is supplied on each call.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class GroupByAndCollectAccumulator<T, K, V>
        implements BiConsumer<MutableMultimap<K, V>, T>
{
    /**
     * The constructor does not check either function for null, so a null one is stored as given.
     */
    public final Function<? super T, ? extends K> keyFunction;
    public final Function<? super T, ? extends V> valueFunction;

    public GroupByAndCollectAccumulator(
            Function<? super T, ? extends K> keyFunction,
            Function<? super T, ? extends V> valueFunction)
    {
        this.keyFunction = keyFunction;
        this.valueFunction = valueFunction;
    }

    @Override
    public void accept(MutableMultimap<K, V> map, T item)
    {
        Collectors2._lambda$groupByAndCollect$38(this.keyFunction, this.valueFunction, map, item);
    }
}
