/*
 * Pairs elements with positions. Each accept call passes the shared AtomicInteger counter, the
 * result MutableList and one element to Collectors2's zipWithIndex helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.collections.api.list.MutableList;

public final class ZipWithIndexAccumulator implements BiConsumer {
    /**
     * The counter is shared by every call, so any value the helper stores in it carries over to
     * the next element.
     */
    public final AtomicInteger f$0;

    public ZipWithIndexAccumulator(AtomicInteger index) {
        this.f$0 = index;
    }

    @Override
    public final void accept(Object result, Object t) {
        // The result is cast to MutableList without a check, so any other container type throws
        // ClassCastException here.
        Collectors2._lambda$zipWithIndex$47(this.f$0, (MutableList) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
