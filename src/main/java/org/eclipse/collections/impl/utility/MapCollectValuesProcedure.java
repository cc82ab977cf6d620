/*
 * Procedure2 that captures a Map and a Function2. For each key and value, it calls a static
 * collectValues helper in MapIterate with the map first, then the function, the key and the value.
 * accept and andThen use interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class MapCollectValuesProcedure implements Procedure2, Serializable
{
    public final Function2 function;

    public final Map map;

    /**
     * The map comes before the function here, the opposite of MapCollectProcedure's constructor,
     * so the two holders are easy to build the wrong way.
     */
    public MapCollectValuesProcedure(Map map, Function2 function)
    {
        this.map = map;
        this.function = function;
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
        MapIterate._lambda$collectValues$795fe6ef$1(
                this.map,
                this.function,
                key,
                value);
    }
}
