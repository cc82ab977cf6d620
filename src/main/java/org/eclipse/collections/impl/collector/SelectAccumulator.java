/*
 * Wraps a Predicate as a two-argument accumulator. Each accept call hands the stored predicate,
 * the target collection and one element to Collectors2's select helper, which decides what happens
 * to that element.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.util.Collection;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class SelectAccumulator<T> implements BiConsumer<Collection<T>, T> {
    /**
     * Set once in the constructor, and the same predicate is reused for every element accepted.
     */
    public final Predicate<? super T> f$0;

    public SelectAccumulator(Predicate<? super T> predicate) {
        this.f$0 = predicate;
    }

    @Override
    public final void accept(Collection<T> ts, T each) {
        Collectors2._lambda$select$57(f$0, ts, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        // Chaining goes through the interface's shared default helper, so this class adds no
        // behaviour of its own to it.
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
