/*
 * Accumulator step for a MutableMultimap with only a key function. accept casts the raw container
 * and passes it, the function and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class GroupByImmutableAccumulator implements BiConsumer {
    public final Function f$0;

    public GroupByImmutableAccumulator(Function keyFunction) {
        this.f$0 = keyFunction;
    }

    @Override
    public final void accept(Object result, Object t) {
        // The cast is unchecked at compile time; a container of another type throws
        // ClassCastException at this point.
        Collectors2._lambda$groupByImmutable$36(this.f$0, (MutableMultimap) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
