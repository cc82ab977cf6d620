/*
 * Accumulator step that flattens mapped elements into a java.util.Collection. accept passes the
 * function, which yields an Iterable per element, the accumulator and the element to a static
 * Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.util.Collection;

import org.eclipse.collections.api.block.function.Function;

public final class FlatCollectAccumulator<T, R> implements BiConsumer<Collection<R>, T> {
    /**
     * This function must return an Iterable of the accumulator's element type for each input.
     */
    public final Function<? super T, ? extends Iterable<R>> f$0;

    public FlatCollectAccumulator(Function<? super T, ? extends Iterable<R>> function) {
        this.f$0 = function;
    }

    @Override
    public final void accept(Collection<R> accumulator, T t) {
        Collectors2._lambda$flatCollect$64(f$0, accumulator, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
