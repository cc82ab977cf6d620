/*
 * Stores each pair passed to value into the wrapped ConcurrentHashMapUnsafe with put, so this
 * procedure can serve as the target of a key/value iteration.
 */
package org.eclipse.collections.impl.map.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;

public final class UnsafePutProcedure<K, V> implements Procedure2<K, V>, Serializable {
    private final ConcurrentHashMapUnsafe<K, V> map;

    public UnsafePutProcedure(ConcurrentHashMapUnsafe<K, V> map) {
        this.map = map;
    }

    @Override
    public void value(K key, V value) {
        this.map.put(key, value);
    }
}
