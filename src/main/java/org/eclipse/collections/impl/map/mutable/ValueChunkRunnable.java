/*
 * Holds a ConcurrentHashMap, a value-only procedure and start and end bounds into an
 * AtomicReferenceArray. Calling run passes these unchanged to the map's parallelForEachValue,
 * which does the traversal.
 */
package org.eclipse.collections.impl.map.mutable;

import java.util.concurrent.atomic.AtomicReferenceArray;

import org.eclipse.collections.api.block.procedure.Procedure;

public final class ValueChunkRunnable<K, V> implements Runnable {
    private final ConcurrentHashMap<K, V> map;
    private final Procedure<? super V> procedure;
    private final AtomicReferenceArray<Object> array;
    private final int start;
    /**
     * All fields are final and set only in the constructor, so each instance describes one fixed
     * range of one array.
     */
    private final int end;

    public ValueChunkRunnable(ConcurrentHashMap<K, V> map, Procedure<? super V> procedure, AtomicReferenceArray<Object> array, int start, int end) {
        this.map = map;
        this.procedure = procedure;
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        this.map.parallelForEachValue(this.procedure, this.array, this.start, this.end);
    }
}
