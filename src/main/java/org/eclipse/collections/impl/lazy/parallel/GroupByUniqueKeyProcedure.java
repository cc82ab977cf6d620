/*
 * Per-element procedure that passes each element, the key function and the shared map to
 * AbstractParallelIterable.groupByUniqueKeyPut. Unlike the group-by procedures, it targets a plain
 * MutableMap rather than a multimap.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.map.MutableMap;

public final class GroupByUniqueKeyProcedure implements Procedure<Object>, Serializable
{
    public final Function function;
    public final MutableMap map;

    public GroupByUniqueKeyProcedure(Function function, MutableMap map)
    {
        this.function = function;
        this.map = map;
    }

    @Override
    public void value(Object each)
    {
        AbstractParallelIterable.groupByUniqueKeyPut(this.function, this.map, each);
    }
}
