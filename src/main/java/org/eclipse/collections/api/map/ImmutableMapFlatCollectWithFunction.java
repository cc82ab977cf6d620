/*
 * Adapts a two-argument Function2 and one fixed parameter into a plain one-argument Function, so
 * code that expects a Function can run a with-parameter transformation. valueOf supplies the
 * stored parameter on every call, and apply, compose and andThen are built on valueOf through the
 * library defaults.
 */
package org.eclipse.collections.api.map;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

public final class ImmutableMapFlatCollectWithFunction<V, P, VV> implements Function<V, VV>, Serializable
{
    public final Function2<V, P, VV> function;
    public final P parameter;

    public ImmutableMapFlatCollectWithFunction(Function2<V, P, VV> function, P parameter)
    {
        this.function = function;
        this.parameter = parameter;
    }

    @Override
    public VV valueOf(V object)
    {
        // The object goes first and the parameter second, as Function2 declares; the same
        // parameter instance is reused for every element.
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
        // The unchecked cast only narrows the default's Object result back to VV.
        return (VV) org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, object);
    }
}
