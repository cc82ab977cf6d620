/*
 * A combiner for two mutable multimaps. It forwards both to Collectors2._lambda$groupByEach$33 and
 * returns what that call returns. With no fields, one shared INSTANCE serves all callers.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.multimap.MutableMultimap;

public final class GroupByEachMultimapMerger<K, V>
        implements BinaryOperator<MutableMultimap<K, V>>
{
    public static final GroupByEachMultimapMerger INSTANCE = new GroupByEachMultimapMerger();

    private GroupByEachMultimapMerger()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableMultimap<K, V> apply(MutableMultimap<K, V> map1, MutableMultimap<K, V> map2)
    {
        // The argument order is kept as received: map1 first, then map2.
        return Collectors2._lambda$groupByEach$33(map1, map2);
    }
}
