/*
 * Pairs stream elements with values from another source. Each accept call passes the shared
 * iterator, the pair list and the current element to Collectors2's zip helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.util.Iterator;

import org.eclipse.collections.api.list.MutableList;
import org.eclipse.collections.api.tuple.Pair;

public final class ZipAccumulator<T, R> implements BiConsumer<MutableList<Pair<T, R>>, T> {
    /**
     * The same Iterator instance goes to every accept call, so any position it reaches carries
     * over to the next element and an instance cannot be reused.
     */
    public final Iterator<R> f$0;

    public ZipAccumulator(Iterator<R> iterator) {
        this.f$0 = iterator;
    }

    @Override
    public final void accept(MutableList<Pair<T, R>> pairs, T t) {
        Collectors2._lambda$zip$45(f$0, pairs, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
