/*
 * Bundles a target HashBiMap and a Function2 into a serializable callback. Each received key/value
 * pair is passed with both of them to AbstractMutableBiMap.collectValues.
 */
package org.eclipse.collections.impl.bimap.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class CollectValuesProcedure implements Procedure2<Object, Object>, Serializable
{
    private final HashBiMap map;
    private final Function2 function;

    public CollectValuesProcedure(HashBiMap map, Function2 function)
    {
        this.map = map;
        this.function = function;
    }

    @Override
    public void value(Object key, Object value)
    {
        // Unlike CollectProcedure, the map comes before the function here, matching this
        // constructor's order.
        AbstractMutableBiMap.collectValues(this.map, this.function, key, value);
    }
}
