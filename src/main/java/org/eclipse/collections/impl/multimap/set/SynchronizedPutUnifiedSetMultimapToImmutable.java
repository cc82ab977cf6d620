/*
 * Serializable per-key callback for SynchronizedPutUnifiedSetMultimap: each (key, collection)
 * visit passes the stored map, the key and the collection cast to MutableSet to a static method of
 * that class. The same map object goes to every call, so any results collect in the single map
 * given at construction.
 */
package org.eclipse.collections.impl.multimap.set;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMap;
import org.eclipse.collections.api.set.MutableSet;

// Per-key callback used by SynchronizedPutUnifiedSetMultimap.toImmutable.
public final class SynchronizedPutUnifiedSetMultimapToImmutable implements Procedure2,
        Serializable {
    /**
     * Shared across all visits; serializing this callback also serializes this map.
     */
    public final MutableMap map;

    public SynchronizedPutUnifiedSetMultimapToImmutable(MutableMap map) {
        this.map = map;
    }

    @Override
    public void accept(Object key, Object argument2) {
        Procedure2$_CC.$default$accept(this, key, argument2);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object key, Object argument2) {
        // A collection that is not a MutableSet throws ClassCastException here, so that key is not
        // processed.
        SynchronizedPutUnifiedSetMultimap._lambda$toImmutable$389b1f31$1(this.map, key, (MutableSet) argument2);
    }
}
