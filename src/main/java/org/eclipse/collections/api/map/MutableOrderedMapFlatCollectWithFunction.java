/*
 * Presents a Function2 with a bound parameter as a plain one-argument Function. valueOf calls
 * function with the incoming object and the bound parameter, and the inherited apply, compose and
 * andThen defaults all reach valueOf. This lets an operation that takes a parameter reuse code
 * written for Function.
 */
package org.eclipse.collections.api.map;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

public final class MutableOrderedMapFlatCollectWithFunction<V, P, VV> implements Function<V, VV>, Serializable
{
    public final Function2<V, P, VV> function;
    public final P parameter;

    public MutableOrderedMapFlatCollectWithFunction(Function2<V, P, VV> function, P parameter)
    {
        this.function = function;
        this.parameter = parameter;
    }

    @Override
    public VV valueOf(V object)
    {
        // The parameter is bound at construction and goes second on every call; the object goes
        // first.
        return this.function.value(object, this.parameter);
    }

    @Override
    public java.util.function.Function compose(java.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public java.util.function.Function andThen(java.util.function.Function after)
    {
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    @SuppressWarnings("unchecked")
    public VV apply(V object)
    {
        // The unchecked cast only narrows the default's untyped return to VV; it does not convert
        // the value.
        return (VV) org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, object);
    }
}
