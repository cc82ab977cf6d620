/*
 * Removes each long key passed to value from the held map, so one instance can serve as the
 * callback of a long iteration.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;

public final class LongCharHashMapRemoveKeyProcedure implements LongProcedure, Serializable
{
    public final LongCharHashMap map;

    public LongCharHashMapRemoveKeyProcedure(LongCharHashMap map)
    {
        this.map = map;
    }

    @Override
    public void value(long key)
    {
        this.map.removeKey(key);
    }
}
