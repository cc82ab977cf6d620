/*
 * Accumulator step for a MutableMap whose values are BigDecimal. accept passes the key function,
 * the value function, the map and the element to a static Collectors2 helper; both functions are
 * fixed at construction.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.math.BigDecimal;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.map.MutableMap;

public final class BigDecimalSumMapAccumulator implements BiConsumer<MutableMap<Object, BigDecimal>, Object> {
    public final Function f$0;
    public final Function f$1;

    public BigDecimalSumMapAccumulator(Function keyFunction, Function valueFunction) {
        this.f$0 = keyFunction;
        this.f$1 = valueFunction;
    }

    @Override
    public final void accept(MutableMap<Object, BigDecimal> map, Object o) {
        Collectors2._lambda$sumByBigDecimal$53(f$0, f$1, map, o);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        // This reuses the shared default andThen, so the returned consumer runs this step and then
        // the given consumer on the same two arguments.
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
