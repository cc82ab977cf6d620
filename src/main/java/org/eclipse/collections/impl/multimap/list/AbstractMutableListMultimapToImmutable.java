/*
 * Serializable per-key callback for a list multimap: each (key, collection) visit passes the
 * stored map, the key and the collection cast to MutableList to a static method of
 * AbstractMutableListMultimap. Every visit gets the same map object, so whatever that method
 * records collects in the one map supplied at construction.
 */
package org.eclipse.collections.impl.multimap.list;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.list.MutableList;
import org.eclipse.collections.api.map.MutableMap;

// Per-key callback used by AbstractMutableListMultimap.toImmutable.
public final class AbstractMutableListMultimapToImmutable implements Procedure2,
        Serializable {
    /**
     * Shared by all visits; serializing this callback also serializes this map.
     */
    public final MutableMap map;

    public AbstractMutableListMultimapToImmutable(MutableMap map) {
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
        // A collection that is not a MutableList throws ClassCastException here, so nothing is
        // passed on for that key.
        AbstractMutableListMultimap._lambda$toImmutable$f36a0c71$1(this.map, key, (MutableList) argument2);
    }
}
