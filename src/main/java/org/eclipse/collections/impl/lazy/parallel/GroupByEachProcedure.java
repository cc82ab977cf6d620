/*
 * Per-element procedure that feeds each element, with the key function and the shared bag
 * multimap, into AbstractParallelIterableImpl.groupByEachPut.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.multimap.bag.MutableBagMultimap;

public final class GroupByEachProcedure implements Procedure<Object>, Serializable
{
    public final Function function;
    /**
     * One multimap receives entries from every element this procedure sees, so it is state shared
     * across all calls to value.
     */
    public final MutableBagMultimap multimap;

    public GroupByEachProcedure(Function function, MutableBagMultimap multimap)
    {
        this.function = function;
        this.multimap = multimap;
    }

    @Override
    public void value(Object each)
    {
        AbstractParallelIterableImpl.groupByEachPut(this.function, this.multimap, each);
    }
}
