/*
 * Accumulator step for splitting elements by a predicate into a PartitionMutableCollection. accept
 * passes the predicate, the partition container and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.partition.PartitionMutableCollection;

public final class PartitionAccumulator<T> implements BiConsumer<PartitionMutableCollection<T>, T> {
    /**
     * The predicate is set once in the constructor and used through the helper for every element.
     */
    public final Predicate<? super T> f$0;

    public PartitionAccumulator(Predicate<? super T> predicate) {
        this.f$0 = predicate;
    }

    @Override
    public final void accept(PartitionMutableCollection<T> ts, T each) {
        Collectors2._lambda$partition$61(f$0, ts, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
