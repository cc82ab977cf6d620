/*
 * Exposes a two-argument procedure that may throw as a plain Procedure2. value passes the throwing
 * procedure, the handler and both arguments to Procedures2.runThrowing, so the adapter has no
 * result of its own.
 */
package org.eclipse.collections.impl.block.factory;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function3;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.impl.block.procedure.checked.ThrowingProcedure2;

public final class ThrowingProcedure2Adapter<T1, T2>
        implements Procedure2<T1, T2>, Serializable
{
    public final ThrowingProcedure2<T1, T2> throwingProcedure;
    /**
     * Its result type is Void, so the only value it can return is null.
     */
    public final Function3<Throwable, T1, T2, Void> handler;

    public ThrowingProcedure2Adapter(
            ThrowingProcedure2<T1, T2> throwingProcedure,
            Function3<Throwable, T1, T2, Void> handler)
    {
        this.throwingProcedure = throwingProcedure;
        this.handler = handler;
    }

    @Override
    public final void value(T1 each1, T2 each2)
    {
        Procedures2.runThrowing(this.throwingProcedure, this.handler, each1, each2);
    }
}
