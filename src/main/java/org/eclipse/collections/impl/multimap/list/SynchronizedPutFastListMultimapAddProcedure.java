/*
 * Serializable single-argument callback that casts each element to Pair and adds it to the
 * SynchronizedPutFastListMultimap fixed at construction. Elements reach that multimap in the order
 * the caller's iteration delivers them.
 */
package org.eclipse.collections.impl.multimap.list;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.tuple.Pair;

// Adds each pair to the multimap.
public final class SynchronizedPutFastListMultimapAddProcedure implements Procedure, Serializable {
    public final SynchronizedPutFastListMultimap multimap;

    public SynchronizedPutFastListMultimapAddProcedure(SynchronizedPutFastListMultimap multimap) {
        this.multimap = multimap;
    }

    @Override
    public void accept(Object pair) {
        // Defers to Procedure's default accept with this instance, so the Consumer path uses the
        // same value behaviour.
        Procedure$_CC.$default$accept(this, pair);
    }

    @Override
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object pair) {
        // A non-Pair element throws ClassCastException here and is not added.
        this.multimap.add((Pair) pair);
    }
}
