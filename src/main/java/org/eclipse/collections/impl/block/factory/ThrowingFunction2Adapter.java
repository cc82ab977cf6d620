/*
 * Exposes a two-argument function that may throw as a plain Function2. value passes the throwing
 * function, the handler and both arguments to Functions2.applyThrowing and returns that result
 * unchanged.
 */
package org.eclipse.collections.impl.block.factory;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function3;
import org.eclipse.collections.impl.block.function.checked.ThrowingFunction2;

public final class ThrowingFunction2Adapter<T1, T2, R>
        implements Function2<T1, T2, R>, Serializable
{
    public final ThrowingFunction2<T1, T2, R> throwingFunction;
    /**
     * Takes the Throwable first, then the two original arguments in their order, and yields a
     * result of the wrapped function's type R.
     */
    public final Function3<Throwable, T1, T2, R> handler;

    public ThrowingFunction2Adapter(ThrowingFunction2<T1, T2, R> throwingFunction, Function3<Throwable, T1, T2, R> handler)
    {
        this.throwingFunction = throwingFunction;
        this.handler = handler;
    }

    @Override
    public final R value(T1 argument1, T2 argument2)
    {
        return Functions2.applyThrowing(this.throwingFunction, this.handler, argument1, argument2);
    }
}
