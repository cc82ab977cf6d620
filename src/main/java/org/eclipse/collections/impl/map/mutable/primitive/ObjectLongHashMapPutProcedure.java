/*
 * Stores each key/long pair it is given into a shared ObjectLongHashMap, so entries can be copied
 * in through the ObjectLongProcedure contract. The value method performs the put, and accept
 * defers to the interface's default.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure$_CC;

public final class ObjectLongHashMapPutProcedure implements ObjectLongProcedure, Serializable
{
    public final ObjectLongHashMap map;

    public ObjectLongHashMapPutProcedure(ObjectLongHashMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(Object key, long value)
    {
        ObjectLongProcedure$_CC.$default$accept(this, key, value);
    }

    @Override
    public final void value(Object key, long value)
    {
        // For a key already in the map, this replaces the old value, so later pairs override
        // earlier ones.
        this.map.put(key, value);
    }
}
