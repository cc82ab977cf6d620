/*
 * A combiner for two mutable multimaps. It forwards both to Collectors2._lambda$groupBy$30 and
 * returns that result unchanged. The class is stateless, so a single INSTANCE is exposed.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.multimap.MutableMultimap;

public final class GroupByMultimapMerger<K, V>
        implements BinaryOperator<MutableMultimap<K, V>>
{
    public static final GroupByMultimapMerger INSTANCE = new GroupByMultimapMerger();

    private GroupByMultimapMerger()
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
        // map1 goes first and map2 second, the same order apply received them.
        return Collectors2._lambda$groupBy$30(map1, map2);
    }
}
