/*
 * Removes each int key passed to value from the held map; the map is the caller's own, so every
 * call mutates it directly.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;

public final class IntIntHashMapRemoveKeyProcedure implements IntProcedure, Serializable
{
    public final IntIntHashMap map;

    public IntIntHashMapRemoveKeyProcedure(IntIntHashMap map)
    {
        this.map = map;
    }

    @Override
    public void value(int key)
    {
        this.map.removeKey(key);
    }
}
