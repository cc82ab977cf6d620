/*
 * Removes from the held map each int key passed to value, letting one instance act as the callback
 * of an int iteration.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;

public final class IntByteHashMapRemoveKeyProcedure implements IntProcedure, Serializable
{
    public final IntByteHashMap map;

    public IntByteHashMapRemoveKeyProcedure(IntByteHashMap map)
    {
        this.map = map;
    }

    @Override
    public void value(int key)
    {
        this.map.removeKey(key);
    }
}
