/*
 * Folds values into one running aggregate per group in a mutable map. Each call derives both the
 * group key and the contribution from the second argument only, seeds a missing group from the
 * zero factory, combines, and writes the result back under the same key.
 */
package org.eclipse.collections.impl.map.sorted.immutable;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMap;

public final class AggregateByProcedure2
        implements Procedure2, Serializable
{
    public final MutableMap map;
    public final Function groupBy;
    public final Function0 zeroValueFactory;
    public final Function2 nonMutatingAggregator;
    public final Function valueFunction;

    public AggregateByProcedure2(
            MutableMap map,
            Function groupBy,
            Function0 zeroValueFactory,
            Function2 nonMutatingAggregator,
            Function valueFunction)
    {
        this.map = map;
        this.groupBy = groupBy;
        this.zeroValueFactory = zeroValueFactory;
        this.nonMutatingAggregator = nonMutatingAggregator;
        this.valueFunction = valueFunction;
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
        Object key = this.groupBy.valueOf(argument2);
        // A key seen for the first time gets a fresh zero value from the factory, and an existing
        // key keeps its current aggregate.
        Object value = this.map.getIfAbsentPut(key, this.zeroValueFactory);
        Object result = this.nonMutatingAggregator.value(value, this.valueFunction.valueOf(argument2));
        // The aggregator returns a new value instead of changing the stored one, so this put is
        // what records it; for example, grouping strings by length with zero 0 and summing
        // lengths, "ab" stores 0+2=2 and then "cd" stores 2+2=4.
        this.map.put(key, result);
    }
}
