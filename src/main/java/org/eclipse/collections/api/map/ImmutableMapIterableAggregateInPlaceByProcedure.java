/*
 * Accumulates elements in place, with one mutable result per key in a shared map. value computes a
 * key for the element, looks up that key's result or creates it once with factory, and hands the
 * result together with the element to procedure. accept reaches value through the Procedure
 * default, so Consumer callers get the same grouping.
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

public final class ImmutableMapIterableAggregateInPlaceByProcedure implements Procedure, Serializable
{
    public final Function function;
    public final MutableMap map;
    public final Function0 factory;
    public final Procedure2 procedure;

    public ImmutableMapIterableAggregateInPlaceByProcedure(Function function, MutableMap map, Function0 factory, Procedure2 procedure)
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
        // Elements whose keys are equal land in the same accumulator.
        Object groupByResult = this.function.valueOf(each);
        // On the first element with a given key, factory builds the entry; later elements with
        // that key reuse it. So three elements keyed x, y, x cause two factory calls.
        Object mapResult = this.map.getIfAbsentPut(groupByResult, this.factory);
        // Any change must happen inside mapResult, because the map slot is not reassigned after
        // this call.
        this.procedure.value(mapResult, each);
    }
}
