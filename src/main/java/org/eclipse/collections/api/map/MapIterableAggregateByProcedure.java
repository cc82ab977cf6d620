/*
 * Packs the map, value function, factory, combiner and key function that aggregateBy needs into
 * one serializable two-argument procedure. On each value call, all five fields and the received
 * pair go to a static helper on MapIterable$_CC; accept and andThen are supplied by the library
 * defaults and lead back to value.
 */
package org.eclipse.collections.api.map;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class MapIterableAggregateByProcedure implements Procedure2, Serializable
{
    /**
     * Kept by reference for the object's lifetime, so every invocation updates or reads the same
     * map.
     */
    public final MutableMap map;
    public final Function valueFunction;
    public final Function0 factory;
    public final Function2 combiner;
    public final Function keyFunction;

    public MapIterableAggregateByProcedure(MutableMap map, Function valueFunction, Function0 factory, Function2 combiner, Function keyFunction)
    {
        this.map = map;
        this.valueFunction = valueFunction;
        this.factory = factory;
        this.combiner = combiner;
        this.keyFunction = keyFunction;
    }

    @Override
    public void accept(Object groupByResult, Object each)
    {
        Procedure2$_CC.$default$accept(this, groupByResult, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer after)
    {
        return BiConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public void value(Object groupByResult, Object each)
    {
        // Because most parameters are raw types, a reordering of the two Function fields would
        // compile silently; the order must stay aligned with the helper.
        MapIterable$_CC._lambda$aggregateBy$7c16ea33$1(this.map, this.valueFunction, this.factory, this.combiner, this.keyFunction, groupByResult, each);
    }
}
