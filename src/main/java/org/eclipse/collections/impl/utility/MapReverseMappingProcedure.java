/*
 * Procedure2 that passes a captured MutableMap, together with each incoming key and value, to a
 * static reverseMapping helper in MapIterate. accept and andThen are supplied by interface
 * defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMap;

public final class MapReverseMappingProcedure implements Procedure2, Serializable
{
    public final MutableMap map;

    public MapReverseMappingProcedure(MutableMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(Object argument1, Object argument2)
    {
        Procedure2$_CC.$default$accept(this, argument1, argument2);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object key, Object value)
    {
        // The arguments are the map, then the key and value in the order this procedure received
        // them.
        MapIterate._lambda$reverseMapping$817720b5$1(
                this.map,
                key,
                value);
    }
}
