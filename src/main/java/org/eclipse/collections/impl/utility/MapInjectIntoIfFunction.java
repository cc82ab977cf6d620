/*
 * Function2 that captures a Predicate and a Function2. value returns the result of a static
 * injectIntoIf helper in MapIterate, given both captured values, the injected value and the
 * current value. apply and andThen forward to interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;
import org.eclipse.collections.api.block.predicate.Predicate;

public final class MapInjectIntoIfFunction implements Function2, Serializable
{
    public final Predicate predicate;
    public final Function2 function;

    public MapInjectIntoIfFunction(Predicate predicate, Function2 function)
    {
        this.predicate = predicate;
        this.function = function;
    }

    @Override
    public BiFunction andThen(Function after)
    {
        return BiFunction$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object injectedValue, Object eachValue)
    {
        return Function2$_CC.$default$apply(this, injectedValue, eachValue);
    }

    @Override
    public Object value(Object injectedValue, Object eachValue)
    {
        // The injected value goes before the current value, keeping the order in which value
        // received them; swapping them would feed each to the other's parameter.
        return MapIterate._lambda$injectIntoIf$24e1d7b9$1(
                this.predicate,
                this.function,
                injectedValue,
                eachValue);
    }
}
