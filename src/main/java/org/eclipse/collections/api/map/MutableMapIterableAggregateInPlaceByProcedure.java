/*
 * Gathers elements into per-key mutable results held in a shared map, changing those results in
 * place. value maps the element to a key with function, obtains that key's result with
 * getIfAbsentPut, creating it with factory when absent, and then calls procedure with the result
 * and the element. accept ends up in value through the Procedure default.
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

public final class MutableMapIterableAggregateInPlaceByProcedure implements Procedure, Serializable
{
    public final Function function;
    public final MutableMap map;
    public final Function0 factory;
    public final Procedure2 procedure;

    public MutableMapIterableAggregateInPlaceByProcedure(Function function, MutableMap map, Function0 factory, Procedure2 procedure)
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
        // Elements that yield equal keys share one result object.
        Object groupByResult = this.function.valueOf(each);
        // The first element for a key triggers factory and later ones reuse the stored object. For
        // example, keys p, q, p, q give two factory calls in all.
        Object mapResult = this.map.getIfAbsentPut(groupByResult, this.factory);
        // procedure has to mutate mapResult, because this method never writes a new value into the
        // map.
        this.procedure.value(mapResult, each);
    }
}
