/*
 * Serializable single-argument callback that casts each element to Pair and hands it to an
 * instance method of the SynchronizedPutFastListMultimap given at construction. Every element goes
 * to that same multimap, in the order the caller supplies them.
 */
package org.eclipse.collections.impl.multimap.list;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.tuple.Pair;

// Pair callback used by a SynchronizedPutFastListMultimap constructor.
public final class SynchronizedPutFastListMultimapPairHandler implements Procedure,
        Serializable {
    /**
     * Fixed target for every element; serializing the callback also serializes this multimap.
     */
    public final SynchronizedPutFastListMultimap multimap;

    public SynchronizedPutFastListMultimapPairHandler(SynchronizedPutFastListMultimap multimap) {
        this.multimap = multimap;
    }

    @Override
    public void accept(Object each) {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object each) {
        // A non-Pair element throws ClassCastException here, and the multimap's method is not
        // called for it.
        this.multimap._lambda$new$373aa3e2$1$SynchronizedPutFastListMultimap((Pair) each);
    }
}
