/*
 * Procedure2 over key and value pairs that captures a Function2 and a Map. It passes both,
 * followed by the key and the value, to a static collect helper in MapIterate. accept and andThen
 * are supplied by interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class MapCollectProcedure implements Procedure2, Serializable
{
    public final Function2 function;
    /**
     * Typed as java.util.Map rather than an Eclipse Collections map, so any Map implementation can
     * be supplied.
     */
    public final Map map;

    public MapCollectProcedure(Function2 function, Map map)
    {
        this.function = function;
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
        MapIterate._lambda$collect$c884d4de$1(
                this.function,
                this.map,
                key,
                value);
    }
}
