/*
 * Serializable callback that copies each key/value pair it receives into the MutableBiMap given at
 * construction, calling that map's own put.
 */
package org.eclipse.collections.impl.bimap.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.bimap.MutableBiMap;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class PutProcedure implements Procedure2<Object, Object>, Serializable
{
    private final MutableBiMap map;

    public PutProcedure(MutableBiMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object key, Object value)
    {
        // Whatever put does with a repeated key or value is left entirely to the map.
        this.map.put(key, value);
    }
}
