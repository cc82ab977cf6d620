/*
 * Callback over key-to-sorted-bag entries. It hands each key, its MutableSortedBag and a map of
 * ImmutableSortedBag values held since construction to a static helper on TreeBagMultimap.
 */
package org.eclipse.collections.impl.multimap.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.bag.sorted.ImmutableSortedBag;
import org.eclipse.collections.api.bag.sorted.MutableSortedBag;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.map.MutableMap;

public final class TreeBagMultimapToImmutableProcedure<K, V>
        implements Procedure2<K, MutableSortedBag<V>>, Serializable
{
    /**
     * The caller's map instance, passed to the helper on every call.
     */
    public final MutableMap<K, ImmutableSortedBag<V>> map;

    public TreeBagMultimapToImmutableProcedure(MutableMap<K, ImmutableSortedBag<V>> map)
    {
        this.map = map;
    }

    @Override
    public final void value(K key, MutableSortedBag<V> mutableValues)
    {
        // TreeBagMultimap is not imported, so it resolves to the class of that name in this same
        // package.
        TreeBagMultimap.putImmutableSortedEntry(this.map, key, mutableValues);
    }
}
