/*
 * Callback over key-to-bag entries. It passes each key and its MutableBag, along with a target map
 * of ImmutableBag values fixed at construction, to a static helper on
 * SynchronizedPutHashBagMultimap.
 */
package org.eclipse.collections.impl.multimap.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.ImmutableBag;
import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.map.MutableMap;

public final class SynchronizedPutHashBagMultimapToImmutableProcedure<K, V>
        implements Procedure2<K, MutableBag<V>>, Serializable
{
    /**
     * Shared with the caller. The same instance goes to the helper on every call, so anything the
     * helper records there is visible to the caller.
     */
    public final MutableMap<K, ImmutableBag<V>> map;

    public SynchronizedPutHashBagMultimapToImmutableProcedure(MutableMap<K, ImmutableBag<V>> map)
    {
        this.map = map;
    }

    @Override
    public final void value(K key, MutableBag<V> mutableValues)
    {
        SynchronizedPutHashBagMultimap.putImmutableEntry(this.map, key, mutableValues);
    }
}
