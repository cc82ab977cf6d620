/*
 * Exposes a one-argument procedure that may throw as a plain Procedure. value passes the throwing
 * procedure, the handler and the element to Procedures.runThrowing, so the adapter has no result
 * of its own.
 */
package org.eclipse.collections.impl.block.factory;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.impl.block.procedure.checked.ThrowingProcedure;

public final class ThrowingProcedureAdapter<T>
        implements Procedure<T>, Serializable
{
    public final ThrowingProcedure<T> throwingProcedure;
    /**
     * Its result type is Void, so the only value it can return is null.
     */
    public final Function2<Throwable, T, Void> handler;

    public ThrowingProcedureAdapter(
            ThrowingProcedure<T> throwingProcedure,
            Function2<Throwable, T, Void> handler)
    {
        this.throwingProcedure = throwingProcedure;
        this.handler = handler;
    }

    @Override
    public final void value(T each)
    {
        Procedures.runThrowing(this.throwingProcedure, this.handler, each);
    }
}
