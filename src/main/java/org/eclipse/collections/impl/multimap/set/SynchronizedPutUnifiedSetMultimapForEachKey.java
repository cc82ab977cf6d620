/*
 * Serializable per-key callback for SynchronizedPutUnifiedSetMultimap: each (key, values) visit
 * passes the caller's procedure, the key and the values cast to MutableSet to a static method of
 * that class. The procedure is set once at construction and reused for every key visited.
 */
package org.eclipse.collections.impl.multimap.set;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.set.MutableSet;

// Per-key callback used by SynchronizedPutUnifiedSetMultimap.forEachKeyMutableSet.
public final class SynchronizedPutUnifiedSetMultimapForEachKey implements Procedure2,
        Serializable {
    /**
     * Stored unchecked, null included; the callback serializes only if this procedure is
     * serializable.
     */
    public final Procedure2 procedure;

    public SynchronizedPutUnifiedSetMultimapForEachKey(Procedure2 procedure) {
        this.procedure = procedure;
    }

    @Override
    public void accept(Object key, Object values) {
        Procedure2$_CC.$default$accept(this, key, values);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object key, Object values) {
        // Values that are not a MutableSet throw ClassCastException here, before the static method
        // is called.
        SynchronizedPutUnifiedSetMultimap._lambda$forEachKeyMutableSet$b510a305$1(this.procedure, key, (MutableSet) values);
    }
}
