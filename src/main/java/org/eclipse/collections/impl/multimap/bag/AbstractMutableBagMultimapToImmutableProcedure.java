/*
 * Callback over key-to-bag entries. It forwards each key and its MutableBag to a static helper on
 * AbstractMutableBagMultimap, together with a target map of ImmutableBag values that is fixed at
 * construction.
 */
package org.eclipse.collections.impl.multimap.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.ImmutableBag;
import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.map.MutableMap;

public final class AbstractMutableBagMultimapToImmutableProcedure<K, V> implements Procedure2<K, MutableBag<V>>, Serializable
{
    /**
     * The same map instance the caller passed in. It goes to the helper on every call, so whatever
     * the helper records there is visible to the caller.
     */
    public final MutableMap<K, ImmutableBag<V>> map;

    public AbstractMutableBagMultimapToImmutableProcedure(MutableMap<K, ImmutableBag<V>> map)
    {
        this.map = map;
    }

    @Override
    public final void value(K key, MutableBag<V> mutableValues)
    {
        AbstractMutableBagMultimap.putImmutableEntry(this.map, key, mutableValues);
    }
}
