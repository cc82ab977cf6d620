/*
 * Callback over key-to-bag entries. It forwards the stored two-argument procedure, the key and its
 * MutableBag to a static helper on SynchronizedPutHashBagMultimap and keeps no other state.
 */
package org.eclipse.collections.impl.multimap.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class SynchronizedPutHashBagMultimapForEachKeyProcedure<K, V>
        implements Procedure2<K, MutableBag<V>>, Serializable
{
    /**
     * Fixed at construction and reused unchanged for every entry visited.
     */
    public final Procedure2<? super K, ? super V> procedure;

    public SynchronizedPutHashBagMultimapForEachKeyProcedure(Procedure2<? super K, ? super V> procedure)
    {
        this.procedure = procedure;
    }

    @Override
    public final void value(K key, MutableBag<V> mutableValues)
    {
        // No argument is checked here before forwarding.
        SynchronizedPutHashBagMultimap.forEachKeyMutableBagEntry(this.procedure, key, mutableValues);
    }
}
