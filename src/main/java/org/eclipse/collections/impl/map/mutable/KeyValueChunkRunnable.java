/*
 * Packages one start-to-end range of an AtomicReferenceArray with a ConcurrentHashMap and a
 * key/value procedure as a Runnable, so separate ranges can be handed to different threads.
 * Calling run passes all four, unchanged, to the map's parallelForEachKeyValue.
 */
package org.eclipse.collections.impl.map.mutable;

import java.util.concurrent.atomic.AtomicReferenceArray;

import org.eclipse.collections.api.block.procedure.Procedure2;

public final class KeyValueChunkRunnable<K, V> implements Runnable {
    private final ConcurrentHashMap<K, V> map;
    private final Procedure2<? super K, ? super V> procedure;
    private final AtomicReferenceArray<Object> array;
    /**
     * The start and end values are never checked here, and their inclusive or exclusive meaning is
     * decided by parallelForEachKeyValue.
     */
    private final int start;
    private final int end;

    public KeyValueChunkRunnable(ConcurrentHashMap<K, V> map, Procedure2<? super K, ? super V> procedure, AtomicReferenceArray<Object> array, int start, int end) {
        this.map = map;
        this.procedure = procedure;
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        this.map.parallelForEachKeyValue(this.procedure, this.array, this.start, this.end);
    }
}
