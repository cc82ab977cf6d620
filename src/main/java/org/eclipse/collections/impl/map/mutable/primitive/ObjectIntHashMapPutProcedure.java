/*
 * Copies each (object, int) pair it receives into the held ObjectIntHashMap with key and value in
 * the same roles; a repeated object key keeps the last int.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class ObjectIntHashMapPutProcedure implements ObjectIntProcedure, Serializable
{
    public final ObjectIntHashMap map;

    public ObjectIntHashMapPutProcedure(ObjectIntHashMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object each, int parameter)
    {
        this.map.put(each, parameter);
    }
}
