/*
 * Inverts each (object, long) pair it receives into long -> object in the held map, so the long
 * becomes the key.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure;
import org.eclipse.collections.api.map.primitive.MutableLongObjectMap;

public final class ObjectLongHashMapFlipUniqueValuesProcedure implements ObjectLongProcedure, Serializable
{
    public final MutableLongObjectMap map;

    public ObjectLongHashMapFlipUniqueValuesProcedure(MutableLongObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object each, long parameter)
    {
        // A repeated long value keeps only the object put last, since put replaces the entry.
        map.put(parameter, each);
    }
}
