/*
 * Builds the inverse of object-to-double pairs: each (object, double) pair is stored as double ->
 * object in the held map.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectDoubleProcedure;
import org.eclipse.collections.api.map.primitive.MutableDoubleObjectMap;

public final class ObjectDoubleHashMapFlipUniqueValuesProcedure implements ObjectDoubleProcedure, Serializable
{
    public final MutableDoubleObjectMap map;

    public ObjectDoubleHashMapFlipUniqueValuesProcedure(MutableDoubleObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object each, double parameter)
    {
        // Equal double values collide on one key, so the last pair visited wins.
        map.put(parameter, each);
    }
}
