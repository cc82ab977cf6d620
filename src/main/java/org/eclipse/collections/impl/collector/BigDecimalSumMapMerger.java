/*
 * Combiner for two partial MutableMap results, shared through INSTANCE. apply casts both arguments
 * and returns whatever the static Collectors2 helper returns for them.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.map.MutableMap;

public final class BigDecimalSumMapMerger implements BinaryOperator {
    public static final BigDecimalSumMapMerger INSTANCE = new BigDecimalSumMapMerger();

    /**
     * The private constructor keeps INSTANCE the only object. One shared instance is enough
     * because the class has no instance fields.
     */
    private BigDecimalSumMapMerger() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object map, Object map2) {
        return Collectors2._lambda$sumByBigDecimal$54((MutableMap) map, (MutableMap) map2);
    }
}
