/*
 * Copies each key into a mutable sorted map, paired with a value computed by a two-argument
 * function from that key and its original value.
 */
package org.eclipse.collections.impl.map.sorted.immutable;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class CollectValuesProcedure2
        implements Procedure2, Serializable
{
    public final MutableSortedMap map;
    public final Function2 function;

    public CollectValuesProcedure2(MutableSortedMap map, Function2 function)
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
        // Entries are ordered by the target map's own ordering, not by call order, and an equal
        // key overwrites the value already stored for it.
        this.map.put(argument1, this.function.value(argument1, argument2));
    }
}
