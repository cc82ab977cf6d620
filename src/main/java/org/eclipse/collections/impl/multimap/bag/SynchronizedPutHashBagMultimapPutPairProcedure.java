/*
 * Wraps a SynchronizedPutHashBagMultimap as a single-argument procedure, so each Pair given to
 * value is handed to that multimap's putPair method.
 */
package org.eclipse.collections.impl.multimap.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.tuple.Pair;

public final class SynchronizedPutHashBagMultimapPutPairProcedure<K, V>
        implements Procedure<Pair<K, V>>, Serializable
{
    /**
     * The caller's multimap reference. Each pair passed in acts on it directly.
     */
    public final SynchronizedPutHashBagMultimap<K, V> multimap;

    public SynchronizedPutHashBagMultimapPutPairProcedure(SynchronizedPutHashBagMultimap<K, V> multimap)
    {
        this.multimap = multimap;
    }

    @Override
    public final void value(Pair<K, V> pair)
    {
        this.multimap.putPair(pair);
    }
}
