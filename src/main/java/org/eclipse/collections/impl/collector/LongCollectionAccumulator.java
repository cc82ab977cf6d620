/*
 * Accumulator step for a MutableLongCollection. accept passes the long function, the collection
 * and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

public final class LongCollectionAccumulator<T> implements BiConsumer<MutableLongCollection, T> {
    /**
     * Set once at construction, this function is applied through the helper to every element. It
     * accepts any supertype of the element type.
     */
    public final LongFunction<? super T> f$0;

    public LongCollectionAccumulator(LongFunction<? super T> function) {
        this.f$0 = function;
    }

    @Override
    public final void accept(MutableLongCollection longs, T each) {
        Collectors2._lambda$collectLong$78(f$0, longs, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
