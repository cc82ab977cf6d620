/*
 * Deletes from the held map each double key passed to value, so one instance can be handed to a
 * key iteration to remove keys in bulk.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;

public final class DoubleByteHashMapRemoveKeyProcedure implements DoubleProcedure, Serializable
{
    public final DoubleByteHashMap map;

    public DoubleByteHashMapRemoveKeyProcedure(DoubleByteHashMap map)
    {
        this.map = map;
    }

    @Override
    public void value(double key)
    {
        this.map.removeKey(key);
    }
}
