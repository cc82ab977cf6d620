/*
 * Forwards each key/value pair to put on the wrapped MutableMap, letting a key/value iteration
 * copy entries into it. Under the Map contract, a repeated key keeps the last value put.
 */
package org.eclipse.collections.impl.map.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.map.MutableMap;

public final class MutableMapPutProcedure<K, V> implements Procedure2<K, V>, Serializable {
    private final MutableMap<K, V> map;

    public MutableMapPutProcedure(MutableMap<K, V> map) {
        this.map = map;
    }

    @Override
    public void value(K key, V value) {
        this.map.put(key, value);
    }
}
