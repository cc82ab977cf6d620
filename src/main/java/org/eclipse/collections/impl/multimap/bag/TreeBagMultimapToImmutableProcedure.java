/*
 * Callback over key-to-sorted-bag entries. It forwards each key and its MutableSortedBag, plus a
 * target map of ImmutableSortedBag values fixed at construction, to a static helper on
 * TreeBagMultimap.
 */
package org.eclipse.collections.impl.multimap.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.sorted.ImmutableSortedBag;
import org.eclipse.collections.api.bag.sorted.MutableSortedBag;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.map.MutableMap;

public final class TreeBagMultimapToImmutableProcedure<K, V>
        implements Procedure2<K, MutableSortedBag<V>>, Serializable
{
    /**
     * The same map the caller supplied. It is reused across calls, so results the helper records
     * there are visible to the caller.
     */
    public final MutableMap<K, ImmutableSortedBag<V>> map;

    public TreeBagMultimapToImmutableProcedure(MutableMap<K, ImmutableSortedBag<V>> map)
    {
        this.map = map;
    }

    @Override
    public final void value(K key, MutableSortedBag<V> mutableValues)
    {
        TreeBagMultimap.putImmutableSortedEntry(this.map, key, mutableValues);
    }
}
