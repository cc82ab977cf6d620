/*
 * Groups each distinct element under the single key its function returns, putting the element into
 * the multimap once per occurrence.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collections;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.multimap.MutableMultimap;

final class GroupByProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final Function function;
    private final MutableMultimap multimap;

    GroupByProcedure(Function function, MutableMultimap multimap)
    {
        this.function = function;
        this.multimap = multimap;
    }

    public void value(Object each, int index)
    {
        // Collections.nCopies gives a list of count references to the same element, so a count of
        // 3 adds the element three times under its key in one putAll call.
        this.multimap.putAll(this.function.valueOf(each), Collections.nCopies(index, each));
    }
}
