/*
 * Accumulator step for the bimap that is later made immutable. accept casts the raw container to
 * MutableBiMap and passes it, the key function, the value function and the element to a static
 * Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.bimap.MutableBiMap;
import org.eclipse.collections.api.block.function.Function;

public final class ImmutableBiMapAccumulator implements BiConsumer {
    public final Function f$0;
    public final Function f$1;

    public ImmutableBiMapAccumulator(Function keyFunction, Function valueFunction) {
        this.f$0 = keyFunction;
        this.f$1 = valueFunction;
    }

    @Override
    public final void accept(Object result, Object t) {
        // The mutable MutableBiMap is the working container here; a container of another type
        // fails at this cast with ClassCastException.
        Collectors2._lambda$toImmutableBiMap$11(this.f$0, this.f$1, (MutableBiMap) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
