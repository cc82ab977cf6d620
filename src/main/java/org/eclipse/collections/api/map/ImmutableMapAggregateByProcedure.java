/*
 * Bundles the five inputs of an aggregateBy step (target map, value function, factory, combiner
 * and key function) into one serializable two-argument procedure. Each value call forwards all
 * five, plus the pair it receives, to a static helper on ImmutableMap$_CC, and accept reaches
 * value through the Procedure2 default.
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

public final class ImmutableMapAggregateByProcedure implements Procedure2, Serializable
{
    /**
     * Stored by reference and never replaced, so every call works on the same map object the
     * constructor received.
     */
    public final MutableMap map;
    public final Function valueFunction;
    public final Function0 factory;
    public final Function2 combiner;
    public final Function keyFunction;

    public ImmutableMapAggregateByProcedure(MutableMap map, Function valueFunction, Function0 factory, Function2 combiner, Function keyFunction)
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
        // valueFunction and keyFunction share the raw Function type, so swapping them here would
        // still compile; keep this argument order matched to the helper's parameters.
        ImmutableMap$_CC._lambda$aggregateBy$fbd9b3b$1(this.map, this.valueFunction, this.factory, this.combiner, this.keyFunction, groupByResult, each);
    }
}
