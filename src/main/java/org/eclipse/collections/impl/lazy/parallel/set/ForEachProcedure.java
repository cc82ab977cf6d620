/*
 * Wraps a ParallelFlatCollectIterable and a procedure as one Procedure that forwards each element
 * to a helper method of that iterable.
 */
package org.eclipse.collections.impl.lazy.parallel.set;

import org.eclipse.collections.api.block.procedure.Procedure;

public final class ForEachProcedure implements Procedure<Object>
{
    public final ParallelFlatCollectIterable iterable;
    public final Procedure procedure;

    public ForEachProcedure(ParallelFlatCollectIterable iterable, Procedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public void value(Object each)
    {
        // Returns nothing, so the call's only effect is whatever the helper does with the
        // procedure and the element.
        this.iterable._lambda$forEach$35135c79$1$ParallelFlatCollectIterable(procedure, each);
    }
}
