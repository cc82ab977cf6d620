/*
 * Copies each element and its count into a caller-owned map as boxed Integer values.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.map.MutableMap;

public final class PutIntoMapProcedure<T> implements ObjectIntProcedure<T>, Serializable
{
    public final MutableMap<T, Integer> map;

    public PutIntoMapProcedure(MutableMap<T, Integer> map)
    {
        this.map = map;
    }

    @Override
    public void value(T each, int count)
    {
        // A repeated element overwrites its earlier count rather than adding to it.
        this.map.put(each, count);
    }
}
