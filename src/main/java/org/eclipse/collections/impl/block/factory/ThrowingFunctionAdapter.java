/*
 * Exposes a one-argument function that may throw as a plain Function. valueOf passes the throwing
 * function, the handler and the argument to Functions.applyThrowing and returns that result.
 */
package org.eclipse.collections.impl.block.factory;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.impl.block.function.checked.ThrowingFunction;

public final class ThrowingFunctionAdapter<T, R>
        implements Function<T, R>, Serializable
{
    public final ThrowingFunction<T, R> throwingFunction;
    /**
     * Takes the Throwable first, then the original argument, and yields a value of the wrapped
     * function's result type R.
     */
    public final Function2<Throwable, T, R> handler;

    public ThrowingFunctionAdapter(ThrowingFunction<T, R> throwingFunction, Function2<Throwable, T, R> handler)
    {
        this.throwingFunction = throwingFunction;
        this.handler = handler;
    }

    @Override
    public final R valueOf(T each)
    {
        return Functions.applyThrowing(this.throwingFunction, this.handler, each);
    }
}
