/*
 * Accumulator step for grouping with a separate value function. accept casts the raw container to
 * MutableMultimap and passes it, the key function, the value function and the element to a static
 * Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class GroupByAndCollectImmutableAccumulator implements BiConsumer {
    public final Function f$0;
    public final Function f$1;

    public GroupByAndCollectImmutableAccumulator(Function keyFunction, Function valueFunction) {
        this.f$0 = keyFunction;
        this.f$1 = valueFunction;
    }

    @Override
    public final void accept(Object result, Object t) {
        // A container that is not a MutableMultimap throws ClassCastException here, because the
        // raw signature accepts any Object.
        Collectors2._lambda$groupByAndCollectImmutable$40(this.f$0, this.f$1, (MutableMultimap) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
