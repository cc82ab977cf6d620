/*
 * Combiner for two partial MutableObjectLongMap results, shared through INSTANCE. apply returns
 * whatever the static Collectors2 helper returns for left and right.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class IntSumMapMerger<T, V> implements BinaryOperator<MutableObjectLongMap<V>> {
    /**
     * The wildcard-typed INSTANCE is the only object the private constructor allows. Using it with
     * concrete types needs an unchecked cast.
     */
    public static final IntSumMapMerger<?, ?> INSTANCE = new IntSumMapMerger<>();

    private IntSumMapMerger() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableObjectLongMap<V> apply(MutableObjectLongMap<V> left, MutableObjectLongMap<V> right) {
        return Collectors2._lambda$sumByInt$49(left, right);
    }
}
