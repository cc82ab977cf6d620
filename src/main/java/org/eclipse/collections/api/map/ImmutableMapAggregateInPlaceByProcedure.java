/*
 * Groups elements into mutable accumulators kept in a map and lets a procedure update each
 * accumulator in place. For every element, value derives a key with function, fetches that key's
 * entry or creates one from factory, and then passes the entry and the element to procedure. The
 * map is the only shared state, and it keeps growing across calls.
 */
package org.eclipse.collections.api.map;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class ImmutableMapAggregateInPlaceByProcedure implements Procedure, Serializable
{
    public final Function function;
    public final MutableMap map;
    public final Function0 factory;
    public final Procedure2 procedure;

    public ImmutableMapAggregateInPlaceByProcedure(Function function, MutableMap map, Function0 factory, Procedure2 procedure)
    {
        this.function = function;
        this.map = map;
        this.factory = factory;
        this.procedure = procedure;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer after)
    {
        return Consumer$_CC.$default$andThen(this, after);
    }

    @Override
    public void value(Object each)
    {
        // The key depends only on the element, so elements with equal keys share one accumulator.
        Object groupByResult = this.function.valueOf(each);
        // factory runs only when the key is missing. For example, elements a1 and a2 that both map
        // to key "a" create the accumulator on a1 and reuse it on a2.
        Object mapResult = this.map.getIfAbsentPut(groupByResult, this.factory);
        // procedure must change mapResult itself; nothing is returned, and the map entry is never
        // replaced here.
        this.procedure.value(mapResult, each);
    }
}
