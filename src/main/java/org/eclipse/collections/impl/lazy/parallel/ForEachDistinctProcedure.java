/*
 * Per-element procedure that hands each element, the shared concurrent map and the wrapped
 * procedure to ParallelDistinctIterable.forEachDistinct.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.map.ConcurrentMutableMap;

public final class ForEachDistinctProcedure implements Procedure<Object>, Serializable
{
    /**
     * Typed as a concurrent map, so it can be shared by threads that call value at the same time;
     * every call on this instance sees the same map.
     */
    public final ConcurrentMutableMap map;
    public final Procedure procedure;

    public ForEachDistinctProcedure(ConcurrentMutableMap map, Procedure procedure)
    {
        this.map = map;
        this.procedure = procedure;
    }

    @Override
    public void value(Object each)
    {
        ParallelDistinctIterable.forEachDistinct(this.map, this.procedure, each);
    }
}
