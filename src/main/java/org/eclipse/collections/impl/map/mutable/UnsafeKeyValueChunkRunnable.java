/*
 * Binds a ConcurrentHashMapUnsafe, a key/value procedure and a start-to-end range of a plain
 * Object array into a Runnable. Calling run has the map apply the procedure to that range through
 * parallelForEachKeyValue.
 */
package org.eclipse.collections.impl.map.mutable;

import org.eclipse.collections.api.block.procedure.Procedure2;

public final class UnsafeKeyValueChunkRunnable<K, V> implements Runnable {
    private final ConcurrentHashMapUnsafe<K, V> map;
    private final Procedure2<? super K, ? super V> procedure;
    /**
     * Unlike KeyValueChunkRunnable, this holds a plain Object[] rather than an
     * AtomicReferenceArray, matching the parameter type of the ConcurrentHashMapUnsafe method.
     */
    private final Object[] array;
    private final int start;
    private final int end;

    public UnsafeKeyValueChunkRunnable(ConcurrentHashMapUnsafe<K, V> map, Procedure2<? super K, ? super V> procedure, Object[] array, int start, int end) {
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
