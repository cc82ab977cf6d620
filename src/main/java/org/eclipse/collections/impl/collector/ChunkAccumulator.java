/*
 * Accumulator step for grouping elements into chunks of a MutableList. accept passes the size, the
 * list accumulator and the next element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.list.MutableList;

public final class ChunkAccumulator<T> implements BiConsumer<MutableList<T>, T> {
    /**
     * The size is set once in the constructor and passed unchanged on every call.
     */
    public final int f$0;

    public ChunkAccumulator(int size) {
        this.f$0 = size;
    }

    @Override
    public final void accept(MutableList<T> accumulator, T next) {
        Collectors2._lambda$chunk$44(f$0, accumulator, next);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
