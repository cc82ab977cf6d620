/*
 * Function that captures an Iterable and a Function2. For each argument, it returns what a static
 * cartesianProduct helper in LazyIterate builds from the two captured values and that argument.
 * The remaining Function methods forward to interface defaults, so the object also works where a
 * j$ Function is expected.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

public final class LazyCartesianProductFunction implements Function, Serializable
{
    public final Iterable iterable;
    public final Function2 function;

    public LazyCartesianProductFunction(Iterable iterable, Function2 function)
    {
        this.iterable = iterable;
        this.function = function;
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
    public Object valueOf(Object object)
    {
        // The argument goes last, after the captured iterable and function, and the order matches
        // the constructor's parameter order.
        return LazyIterate._lambda$cartesianProduct$63689fb2$1(
                this.iterable,
                this.function,
                object);
    }
}
