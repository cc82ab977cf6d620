/*
 * Updates one mutable accumulator per key, all kept in a shared map. For each element, value
 * derives a key with function, gets or creates the accumulator through getIfAbsentPut with
 * factory, and then passes the accumulator and the element to procedure. The map grows as new keys
 * appear and is never cleared here.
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

public final class MutableMapAggregateInPlaceByProcedure implements Procedure, Serializable
{
    public final Function function;
    public final MutableMap map;
    public final Function0 factory;
    public final Procedure2 procedure;

    public MutableMapAggregateInPlaceByProcedure(Function function, MutableMap map, Function0 factory, Procedure2 procedure)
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
        // The key is computed once per element and decides which accumulator it joins.
        Object groupByResult = this.function.valueOf(each);
        // factory is called only for a key not yet present, so each distinct key gets exactly one
        // accumulator. For example, keys k, k, m produce two factory calls.
        Object mapResult = this.map.getIfAbsentPut(groupByResult, this.factory);
        // The effect relies entirely on procedure mutating mapResult, since its result is not
        // stored back into the map.
        this.procedure.value(mapResult, each);
    }
}
