/*
 * Accumulator step for a MutableMap keyed by a key function. accept casts the raw result container
 * to MutableMap and passes it, the key function, the value function and the element to a static
 * Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.map.MutableMap;

public final class BigIntegerSumMapAccumulator implements BiConsumer {
    public final Function f$0;
    public final Function f$1;

    public BigIntegerSumMapAccumulator(Function keyFunction, Function valueFunction) {
        this.f$0 = keyFunction;
        this.f$1 = valueFunction;
    }

    @Override
    public final void accept(Object result, Object t) {
        // The container is typed Object, so a non-MutableMap argument fails only at this cast,
        // with ClassCastException.
        Collectors2._lambda$sumByBigInteger$55(this.f$0, this.f$1, (MutableMap) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
