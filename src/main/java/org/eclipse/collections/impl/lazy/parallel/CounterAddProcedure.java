/*
 * Stateless two-argument procedure that adds an Integer amount to a Counter, so several results
 * can be accumulated into one Counter through the shared INSTANCE.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.impl.Counter;

public final class CounterAddProcedure implements Procedure2<Counter, Integer>, Serializable
{
    public static final CounterAddProcedure INSTANCE = new CounterAddProcedure();

    /**
     * Private so that callers share INSTANCE instead of creating new ones.
     */
    private CounterAddProcedure()
    {
    }

    @Override
    public void value(Counter argument1, Integer argument2)
    {
        argument1.add(argument2);
    }
}
