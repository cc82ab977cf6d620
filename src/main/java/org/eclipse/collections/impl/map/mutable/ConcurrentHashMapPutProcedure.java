/*
 * Copies each key/value pair it receives into one ConcurrentHashMap through put, so it can act as
 * the sink of a key/value iteration that fills that map.
 */
package org.eclipse.collections.impl.map.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;

public final class ConcurrentHashMapPutProcedure<K, V> implements Procedure2<K, V>, Serializable {
    private final ConcurrentHashMap<K, V> map;

    public ConcurrentHashMapPutProcedure(ConcurrentHashMap<K, V> map) {
        this.map = map;
    }

    @Override
    public void value(K key, V value) {
        this.map.put(key, value);
    }
}
