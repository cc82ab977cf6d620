/*
 * Two-argument function that binds a CollectIterable and an inner Function2, answering every
 * (accumulator, parameter) call with the iterable's injectIntoValue; in a fold, each returned
 * value becomes the accumulator for the next element.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;

public final class CollectIterableInjectIntoFunction implements Function2, Serializable
{
    public final CollectIterable iterable;
    public final Function2 function;

    public CollectIterableInjectIntoFunction(CollectIterable iterable, Function2 function)
    {
        this.iterable = iterable;
        this.function = function;
    }

    @Override
    public BiFunction andThen(Function after)
    {
        return BiFunction$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object accumulator, Object parameter)
    {
        return Function2$_CC.$default$apply(this, accumulator, parameter);
    }

    @Override
    public final Object value(Object accumulator, Object parameter)
    {
        // Nothing is computed here; the inner function and both arguments go unchanged to
        // injectIntoValue, which owns the fold step.
        return this.iterable.injectIntoValue(this.function, accumulator, parameter);
    }
}
