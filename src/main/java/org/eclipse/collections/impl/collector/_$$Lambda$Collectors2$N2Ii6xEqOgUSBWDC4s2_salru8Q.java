/*
 * Supplies one shared, stateless BinaryOperator that casts two arguments to MutableSortedMap,
 * passes them to a static Collectors2 method and returns its result.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class _$$Lambda$Collectors2$N2Ii6xEqOgUSBWDC4s2_salru8Q implements BinaryOperator {
    /**
     * The class has no fields, so this single instance can serve all callers; the private
     * constructor blocks other instances.
     */
    public static final _$$Lambda$Collectors2$N2Ii6xEqOgUSBWDC4s2_salru8Q INSTANCE = new _$$Lambda$Collectors2$N2Ii6xEqOgUSBWDC4s2_salru8Q();

    private _$$Lambda$Collectors2$N2Ii6xEqOgUSBWDC4s2_salru8Q() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object map, Object map2) {
        // Both arguments are cast before the call, so a value that is not a MutableSortedMap in
        // either position throws ClassCastException.
        return Collectors2._lambda$toImmutableSortedMap$23((MutableSortedMap) map, (MutableSortedMap) map2);
    }
}
