/*
 * Binds a multimap, a count and a key into one Procedure. Each value it receives is forwarded with
 * those three to AbstractBag._lambda$null$9f067a74$1, so one instance applies the same key and
 * count to every value it sees.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.multimap.MutableMultimap;

/**
 * Passes each value, with the multimap, count and key, to AbstractBag.
 */
public final class AddToMultimapProcedure implements Procedure, Serializable
{
    public final MutableMultimap multimap;
    public final int count;
    /**
     * The key is stored once and reused for every call; it is not derived from the incoming value.
     */
    public final Object key;

    public AddToMultimapProcedure(MutableMultimap bagMultimap, int newCount, Object newKey)
    {
        this.multimap = bagMultimap;
        this.count = newCount;
        this.key = newKey;
    }

    @Override
    public void value(Object value)
    {
        AbstractBag._lambda$null$9f067a74$1(this.multimap, this.count, this.key, value);
    }
}
