/*
 * Turns two captured Function objects into a BiConsumer that passes each result map and incoming
 * element, with both functions, to a static Collectors2 method.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class _$$Lambda$Collectors2$EDiN9LBXQL3rgMlkoV0xGg3RFkc implements BiConsumer {
    /**
     * Passed first to Collectors2, ahead of f$1; both are final and fixed at construction.
     */
    public final Function f$0;
    public final Function f$1;

    public _$$Lambda$Collectors2$EDiN9LBXQL3rgMlkoV0xGg3RFkc(Function keyFunction, Function valueFunction) {
        this.f$0 = keyFunction;
        this.f$1 = valueFunction;
    }

    @Override
    public final void accept(Object result, Object t) {
        // The result argument is cast to MutableSortedMap before delegation, so any other map type
        // throws ClassCastException here.
        Collectors2._lambda$toImmutableSortedMap$25(this.f$0, this.f$1, (MutableSortedMap) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
