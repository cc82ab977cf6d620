/*
 * One-argument Function that closes over a Function2 and a fixed object. valueOf gives both, plus
 * the argument, to a static LazyIterate helper and returns that helper's result. apply, andThen
 * and compose forward to the Function interface defaults, so the object serves both the Eclipse
 * Collections and the j$ function types.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

public final class LazyApplyFunction implements Function, Serializable
{
    public final Function2 function;
    /**
     * Fixed for the instance's lifetime; it is sent before the varying argument on every valueOf
     * call.
     */
    public final Object object;

    public LazyApplyFunction(Function2 function, Object object)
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
    public Object valueOf(Object each)
    {
        return LazyIterate._lambda$null$76cc0fb$1(
                this.function,
                this.object,
                each);
    }
}
