/*
 * Accumulator step for building a MutableMap. accept casts the raw container and passes it, the
 * key function, the value function and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.map.MutableMap;

public final class MapAccumulator implements BiConsumer {
    public final Function f$0;
    public final Function f$1;

    public MapAccumulator(Function keyFunction, Function valueFunction) {
        this.f$0 = keyFunction;
        this.f$1 = valueFunction;
    }

    @Override
    public final void accept(Object result, Object t) {
        // A container that is not a MutableMap throws ClassCastException here, before either
        // function is applied.
        Collectors2._lambda$toMap$13(this.f$0, this.f$1, (MutableMap) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
