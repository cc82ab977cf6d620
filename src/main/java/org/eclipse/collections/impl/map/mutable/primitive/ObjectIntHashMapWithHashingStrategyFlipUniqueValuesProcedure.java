/*
 * Stores each (object, int) pair it receives as int -> object in the held map, turning values into
 * keys.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.map.primitive.MutableIntObjectMap;

public final class ObjectIntHashMapWithHashingStrategyFlipUniqueValuesProcedure implements ObjectIntProcedure, Serializable
{
    public final MutableIntObjectMap map;

    public ObjectIntHashMapWithHashingStrategyFlipUniqueValuesProcedure(MutableIntObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object each, int parameter)
    {
        // Objects sharing an int value collide on one key; the later put replaces the earlier one.
        this.map.put(parameter, each);
    }
}
