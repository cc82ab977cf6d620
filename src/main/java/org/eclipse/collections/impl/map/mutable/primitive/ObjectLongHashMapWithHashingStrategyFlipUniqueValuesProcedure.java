/*
 * Stores each (object, long) pair it receives as long -> object in the held map, turning values
 * into keys.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure;
import org.eclipse.collections.api.map.primitive.MutableLongObjectMap;

public final class ObjectLongHashMapWithHashingStrategyFlipUniqueValuesProcedure implements ObjectLongProcedure, Serializable
{
    public final MutableLongObjectMap map;

    public ObjectLongHashMapWithHashingStrategyFlipUniqueValuesProcedure(MutableLongObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object each, long parameter)
    {
        // Objects sharing a long value collide on one key; the later put replaces the earlier one.
        this.map.put(parameter, each);
    }
}
