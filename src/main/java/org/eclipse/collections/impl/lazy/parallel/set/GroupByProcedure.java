/*
 * Binds a function and a MutableSetMultimap into a Procedure that passes each element to a static
 * helper of AbstractParallelUnsortedSetIterable.
 */
package org.eclipse.collections.impl.lazy.parallel.set;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.multimap.set.MutableSetMultimap;

public final class GroupByProcedure implements Procedure<Object>
{
    public final Function function;
    public final MutableSetMultimap multimap;

    public GroupByProcedure(Function function, MutableSetMultimap multimap)
    {
        this.function = function;
        this.multimap = multimap;
    }

    @Override
    public void value(Object object)
    {
        // The same multimap instance is passed on every call, so all elements visited through this
        // procedure reach one shared multimap, and any effect comes from the helper.
        AbstractParallelUnsortedSetIterable._lambda$groupBy$73b38187$1(function, multimap, object);
    }
}
