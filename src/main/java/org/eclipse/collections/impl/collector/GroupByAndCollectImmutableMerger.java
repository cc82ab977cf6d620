/*
 * A combiner for two mutable multimaps. It passes both to
 * Collectors2._lambda$groupByAndCollectImmutable$41 and returns that call's result unchanged. The
 * class keeps no fields, so its single INSTANCE is shared.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.multimap.MutableMultimap;

public final class GroupByAndCollectImmutableMerger<K, V>
        implements BinaryOperator<MutableMultimap<K, V>>
{
    public static final GroupByAndCollectImmutableMerger INSTANCE = new GroupByAndCollectImmutableMerger();

    private GroupByAndCollectImmutableMerger()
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
        // map1 is always passed first and map2 second, so the callee sees the inputs in the order
        // this combiner received them.
        return Collectors2._lambda$groupByAndCollectImmutable$41(map1, map2);
    }
}
