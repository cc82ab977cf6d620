/*
 * Function that captures another Function and an object. For a BigDecimal argument, it returns
 * what a static sumByBigDecimal helper in ArrayIterate gives for the function, the object and that
 * argument. apply, andThen and compose forward to interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Function$_CC;

import java.io.Serializable;
import java.math.BigDecimal;

import org.eclipse.collections.api.block.function.Function;

public final class SumByBigDecimalFunction implements Function, Serializable
{
    public final Function function;
    public final Object object;

    public SumByBigDecimalFunction(Function function, Object object)
    {
        this.function = function;
        this.object = object;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function after)
    {
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object argument)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, argument);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public Object valueOf(Object argument)
    {
        // The argument is cast to BigDecimal before the call, so any other type throws
        // ClassCastException here, while null passes the cast.
        return ArrayIterate._lambda$sumByBigDecimal$19956e87$1(
                this.function,
                this.object,
                (BigDecimal) argument);
    }
}
