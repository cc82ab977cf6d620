/*
 * Combiner for two partial MutableObjectDoubleMap results, shared through INSTANCE. apply casts
 * both raw arguments and returns whatever the static Collectors2 helper returns.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.map.primitive.MutableObjectDoubleMap;

public final class FloatSumMapMerger implements BinaryOperator {
    public static final FloatSumMapMerger INSTANCE = new FloatSumMapMerger();

    private FloatSumMapMerger() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object map, Object map2) {
        // Both arguments must be MutableObjectDoubleMap; otherwise this cast throws
        // ClassCastException before the helper runs.
        return Collectors2._lambda$sumByFloat$51((MutableObjectDoubleMap) map, (MutableObjectDoubleMap) map2);
    }
}
