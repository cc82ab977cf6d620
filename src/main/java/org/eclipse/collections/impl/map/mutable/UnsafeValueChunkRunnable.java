/*
 * Binds a ConcurrentHashMapUnsafe, a value-only procedure and a start-to-end range of a plain
 * Object array into a Runnable. Calling run hands these to parallelForEachValue, so the procedure
 * receives values and never keys.
 */
package org.eclipse.collections.impl.map.mutable;

import org.eclipse.collections.api.block.procedure.Procedure;

public final class UnsafeValueChunkRunnable<K, V> implements Runnable {
    private final ConcurrentHashMapUnsafe<K, V> map;
    private final Procedure<? super V> procedure;
    private final Object[] array;
    private final int start;
    /**
     * This instance keeps no progress of its own, so each call to run traverses the same range
     * again.
     */
    private final int end;

    public UnsafeValueChunkRunnable(ConcurrentHashMapUnsafe<K, V> map, Procedure<? super V> procedure, Object[] array, int start, int end) {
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
