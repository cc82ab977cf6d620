/*
 * Inverts each (object, int) pair it receives into int -> object in the held map, so the int
 * becomes the key.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.map.primitive.MutableIntObjectMap;

public final class ObjectIntHashMapFlipUniqueValuesProcedure implements ObjectIntProcedure, Serializable
{
    public final MutableIntObjectMap map;

    public ObjectIntHashMapFlipUniqueValuesProcedure(MutableIntObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object each, int parameter)
    {
        // A repeated int value keeps only the object put last, since put replaces the entry.
        map.put(parameter, each);
    }
}
