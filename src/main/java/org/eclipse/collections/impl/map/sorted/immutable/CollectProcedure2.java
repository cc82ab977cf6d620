/*
 * Copies each key into a mutable map, paired with a value computed by a two-argument function from
 * that key and its original value.
 */
package org.eclipse.collections.impl.map.sorted.immutable;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMap;

public final class CollectProcedure2
        implements Procedure2, Serializable
{
    public final MutableMap map;
    public final Function2 function;

    public CollectProcedure2(MutableMap map, Function2 function)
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
    public void value(Object argument1, Object argument2)
    {
        // The key is stored unchanged and only the value is transformed, so a later call with an
        // equal key replaces the earlier entry rather than adding a second one.
        map.put(argument1, function.value(argument1, argument2));
    }
}
