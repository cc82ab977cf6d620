/*
 * Combiner for two partial MutableMultimap results, shared through INSTANCE. apply returns exactly
 * what the static Collectors2 helper returns for left and right.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.multimap.MutableMultimap;

public final class GroupByImmutableMerger<K, T> implements BinaryOperator<MutableMultimap<K, T>> {
    /**
     * INSTANCE is declared with wildcard types, so using it with concrete key and value types
     * needs an unchecked cast. It has no fields, so one shared object serves every type.
     */
    public static final GroupByImmutableMerger<?, ?> INSTANCE = new GroupByImmutableMerger<>();

    private GroupByImmutableMerger() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableMultimap<K, T> apply(MutableMultimap<K, T> left, MutableMultimap<K, T> right) {
        return Collectors2._lambda$groupByImmutable$37(left, right);
    }
}
