/*
 * Combiner for two partial MutableMapIterable results, shared through INSTANCE. apply casts both
 * raw arguments and returns whatever the static Collectors2 helper returns for them.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.map.MutableMapIterable;

public final class GroupByUniqueKeyMerger implements BinaryOperator {
    public static final GroupByUniqueKeyMerger INSTANCE = new GroupByUniqueKeyMerger();

    private GroupByUniqueKeyMerger() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object map, Object map2) {
        // Both arguments must be MutableMapIterable instances, or this cast throws
        // ClassCastException before any merging happens.
        return Collectors2._lambda$groupByUniqueKey$35((MutableMapIterable) map, (MutableMapIterable) map2);
    }
}
