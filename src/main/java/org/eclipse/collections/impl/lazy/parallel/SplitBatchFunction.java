/*
 * Function object that passes each batch, together with one ConcurrentHashMap held across all
 * batches, to ParallelDistinctIterable.splitOfBatch and returns its result.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.impl.map.mutable.ConcurrentHashMap;

public final class SplitBatchFunction implements Function<Batch, Object>, Serializable
{
    /**
     * The same map instance goes to every batch, so it is state shared by all calls.
     */
    public final ConcurrentHashMap map;

    public SplitBatchFunction(ConcurrentHashMap map)
    {
        this.map = map;
    }

    @Override
    public Object valueOf(Batch object)
    {
        return ParallelDistinctIterable.splitOfBatch(this.map, object);
    }
}
