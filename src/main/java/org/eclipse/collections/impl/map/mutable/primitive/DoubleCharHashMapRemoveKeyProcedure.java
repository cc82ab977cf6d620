/*
 * Deletes from the held map each double key passed to value; the map is held by reference, so
 * removals show in the caller's map.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;

public final class DoubleCharHashMapRemoveKeyProcedure implements DoubleProcedure, Serializable
{
    public final DoubleCharHashMap map;

    public DoubleCharHashMapRemoveKeyProcedure(DoubleCharHashMap map)
    {
        this.map = map;
    }

    @Override
    public void value(double key)
    {
        this.map.removeKey(key);
    }
}
