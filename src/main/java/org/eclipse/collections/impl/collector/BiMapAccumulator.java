/*
 * Accumulator step for building a mutable bimap. accept casts the result container to MutableBiMap
 * and passes it, the element, and the key and value functions to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.bimap.MutableBiMap;
import org.eclipse.collections.api.block.function.Function;

public final class BiMapAccumulator implements BiConsumer {
    public final Function f$0;
    public final Function f$1;

    public BiMapAccumulator(Function keyFunction, Function valueFunction) {
        this.f$0 = keyFunction;
        this.f$1 = valueFunction;
    }

    @Override
    public final void accept(Object result, Object t) {
        // A container that is not a MutableBiMap fails here with ClassCastException before either
        // function runs.
        Collectors2._lambda$toBiMap$9(this.f$0, this.f$1, (MutableBiMap) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
