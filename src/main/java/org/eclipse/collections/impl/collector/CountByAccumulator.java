/*
 * Accumulator step for counting into a MutableBag. accept passes the key function, the bag and the
 * element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.function.Function;

public final class CountByAccumulator<K, T> implements BiConsumer<MutableBag<K>, T> {
    public final Function<? super T, ? extends K> f$0;

    public CountByAccumulator(Function<? super T, ? extends K> function) {
        this.f$0 = function;
    }

    @Override
    public final void accept(MutableBag<K> map, T each) {
        // The bag parameter is named map, but its type is MutableBag; the helper receives it
        // unchanged.
        Collectors2._lambda$countBy$27(f$0, map, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
