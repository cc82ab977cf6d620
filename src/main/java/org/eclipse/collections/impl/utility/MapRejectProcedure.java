/*
 * Procedure2 that captures a Predicate2 and a result Map. For every key and value, it calls a
 * static rejectMapOnEntry helper in MapIterate with the predicate, the map, the key and the value.
 * accept and andThen come from interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class MapRejectProcedure implements Procedure2, Serializable
{
    public final Predicate2 predicate;
    /**
     * The constructor's map parameter becomes this field, and it is handed to the helper after the
     * predicate on every call.
     */
    public final Map resultMap;

    public MapRejectProcedure(Predicate2 predicate, Map map)
    {
        this.predicate = predicate;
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
        MapIterate._lambda$rejectMapOnEntry$a6bc2420$1(
                this.predicate,
                this.resultMap,
                key,
                value);
    }
}
