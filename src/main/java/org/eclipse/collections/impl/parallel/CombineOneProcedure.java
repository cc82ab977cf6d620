/*
 * Adapts a Combiner to a Procedure: each result passed to value is handed on to that combiner's
 * combineOne.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;

public final class CombineOneProcedure
        implements Procedure, Serializable
{
    /**
     * One combiner serves every call, so all results gather in the same instance.
     */
    public final Combiner combiner;

    public CombineOneProcedure(Combiner combiner)
    {
        this.combiner = combiner;
    }

    @Override
    public final void value(Object result)
    {
        this.combiner.combineOne(result);
    }
}
