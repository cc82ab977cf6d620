/*
 * Procedure2 that forwards each key and value, with a captured MutableMap, to a static
 * flipUniqueValues helper in MapIterate. accept and andThen come from interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMap;

public final class MapFlipUniqueValuesProcedure implements Procedure2, Serializable
{
    /**
     * The single piece of state, held by reference and passed first on every value call.
     */
    public final MutableMap resultMap;

    public MapFlipUniqueValuesProcedure(MutableMap map)
    {
        this.resultMap = map;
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
        MapIterate._lambda$flipUniqueValues$ac137acf$1(
                this.resultMap,
                key,
                value);
    }
}
