/*
 * Supplies a stateless BinaryOperator over two MutableSortedMap instances that passes both to
 * Collectors2._lambda$toSortedMap$16 and returns its result, with andThen taken from the
 * BiFunction$_CC default.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class _$$Lambda$Collectors2$VI0j0DK1cNSHW0NirZOfqpeb7qc<K, V> implements BinaryOperator<MutableSortedMap<K, V>> {
    /**
     * One shared instance is enough because the class has no fields, and the wildcard type lets
     * callers cast it to their own K and V.
     */
    public static final _$$Lambda$Collectors2$VI0j0DK1cNSHW0NirZOfqpeb7qc<?, ?> INSTANCE = new _$$Lambda$Collectors2$VI0j0DK1cNSHW0NirZOfqpeb7qc<>();

    private _$$Lambda$Collectors2$VI0j0DK1cNSHW0NirZOfqpeb7qc() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableSortedMap<K, V> apply(MutableSortedMap<K, V> left, MutableSortedMap<K, V> right) {
        // Which map comes back, and whether either is changed, is left wholly to the Collectors2
        // method.
        return Collectors2._lambda$toSortedMap$16(left, right);
    }
}
