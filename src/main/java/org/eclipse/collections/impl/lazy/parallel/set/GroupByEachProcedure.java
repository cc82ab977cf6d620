/*
 * Binds a function and a MutableSetMultimap into a Procedure that passes each element to a static
 * helper of AbstractParallelUnsortedSetIterable.
 */
package org.eclipse.collections.impl.lazy.parallel.set;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.multimap.set.MutableSetMultimap;

public final class GroupByEachProcedure implements Procedure<Object>
{
    public final Function function;
    public final MutableSetMultimap multimap;

    public GroupByEachProcedure(Function function, MutableSetMultimap multimap)
    {
        this.function = function;
        this.multimap = multimap;
    }

    @Override
    public void value(Object object)
    {
        // The same multimap instance is passed on every call, so every element visited through
        // this procedure reaches one shared multimap, and any effect comes from the helper.
        AbstractParallelUnsortedSetIterable._lambda$groupByEach$7f138627$1(function, multimap, object);
    }
}
