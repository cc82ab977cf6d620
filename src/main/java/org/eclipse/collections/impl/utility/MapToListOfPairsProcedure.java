/*
 * Procedure2 that passes a captured MutableList, together with each key and value, to a static
 * toListOfPairs helper in MapIterate. accept and andThen come from interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.list.MutableList;

public final class MapToListOfPairsProcedure implements Procedure2, Serializable
{
    /**
     * Held by reference, so every call on one instance targets the same list object.
     */
    public final MutableList list;

    public MapToListOfPairsProcedure(MutableList list)
    {
        this.list = list;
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
        MapIterate._lambda$toListOfPairs$2392eb1c$1(
                this.list,
                key,
                value);
    }
}
