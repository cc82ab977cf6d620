/*
 * Accumulator step for grouping into a MutableMultimap. accept passes the key function, the
 * multimap and the element to a static Collectors2 helper, which decides where the element goes.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class GroupByAccumulator<K, T> implements BiConsumer<MutableMultimap<K, T>, T> {
    /**
     * The key function is set once in the constructor and applied through the helper to each
     * element.
     */
    public final Function<? super T, ? extends K> f$0;

    public GroupByAccumulator(Function<? super T, ? extends K> function) {
        this.f$0 = function;
    }

    @Override
    public final void accept(MutableMultimap<K, T> map, T each) {
        Collectors2._lambda$groupBy$29(f$0, map, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
