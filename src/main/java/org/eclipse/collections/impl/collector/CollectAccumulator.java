/*
 * Accumulator step that adds mapped elements to a java.util.Collection. accept hands the function,
 * the target collection and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.util.Collection;

import org.eclipse.collections.api.block.function.Function;

public final class CollectAccumulator<T, R> implements BiConsumer<Collection<R>, T> {
    /**
     * The mapping function is fixed at construction and shared by every accept call on this
     * instance.
     */
    public final Function<? super T, ? extends R> f$0;

    public CollectAccumulator(Function<? super T, ? extends R> function) {
        this.f$0 = function;
    }

    @Override
    public final void accept(Collection<R> rs, T each) {
        Collectors2._lambda$collect$63(f$0, rs, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
