/*
 * Adapts a procedure over single key-value pairs into a callback that receives each key with its
 * whole MutableBag of values. Each call forwards the stored procedure, the key and the bag to a
 * static helper on AbstractMutableBagMultimap.
 */
package org.eclipse.collections.impl.multimap.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class AbstractMutableBagMultimapForEachKeyProcedure<K, V> implements Procedure2<K, MutableBag<V>>, Serializable
{
    /**
     * The caller-supplied procedure. It is passed unchanged on every entry visit, so a single
     * instance of this class can serve all entries.
     */
    public final Procedure2<? super K, ? super V> procedure;

    public AbstractMutableBagMultimapForEachKeyProcedure(Procedure2<? super K, ? super V> procedure)
    {
        this.procedure = procedure;
    }

    @Override
    public final void value(K key, MutableBag<V> mutableValues)
    {
        // Arguments, including null ones, are forwarded without any check here, and nothing is
        // remembered between calls.
        AbstractMutableBagMultimap.forEachKeyMutableBagEntry(this.procedure, key, mutableValues);
    }
}
