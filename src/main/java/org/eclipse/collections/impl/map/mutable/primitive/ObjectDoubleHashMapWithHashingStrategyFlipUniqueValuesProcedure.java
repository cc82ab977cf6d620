/*
 * Inverts object-to-double pairs into the held double-to-object map, one put per pair, with the
 * value becoming the key.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectDoubleProcedure;
import org.eclipse.collections.api.map.primitive.MutableDoubleObjectMap;

public final class ObjectDoubleHashMapWithHashingStrategyFlipUniqueValuesProcedure implements ObjectDoubleProcedure, Serializable
{
    public final MutableDoubleObjectMap map;

    public ObjectDoubleHashMapWithHashingStrategyFlipUniqueValuesProcedure(MutableDoubleObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object each, double parameter)
    {
        // If two objects share a double value, the pair visited later overwrites the earlier
        // entry.
        this.map.put(parameter, each);
    }
}
