/*
 * Per-element procedure that passes each element, the key function and the shared bag multimap to
 * AbstractParallelIterableImpl.groupByPut.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.multimap.bag.MutableBagMultimap;

public final class GroupByProcedure implements Procedure<Object>, Serializable
{
    public final Function function;
    /**
     * The same multimap is used by every call, so one instance gathers the entries for all
     * elements it is given.
     */
    public final MutableBagMultimap multimap;

    public GroupByProcedure(Function function, MutableBagMultimap multimap)
    {
        this.function = function;
        this.multimap = multimap;
    }

    @Override
    public void value(Object each)
    {
        AbstractParallelIterableImpl.groupByPut(this.function, this.multimap, each);
    }
}
