/*
 * Bundles a Function2 and a target HashBiMap into a serializable callback. Each key/value pair it
 * receives is handed, along with both captured objects, to AbstractMutableBiMap.collect.
 */
package org.eclipse.collections.impl.bimap.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class CollectProcedure implements Procedure2<Object, Object>, Serializable
{
    private final Function2 function;
    private final HashBiMap map;

    public CollectProcedure(Function2 function, HashBiMap map)
    {
        this.function = function;
        this.map = map;
    }

    @Override
    public void value(Object key, Object value)
    {
        // The same map instance is passed on every call, so all pairs from one iteration reach one
        // target.
        AbstractMutableBiMap.collect(this.function, this.map, key, value);
    }
}
