/*
 * Turns a bag pass into a list with one entry per distinct element, appended in the order the pass
 * visits elements.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.list.MutableList;
import org.eclipse.collections.impl.tuple.primitive.PrimitiveTuples;

final class ToListWithOccurrencesProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Filled in place; nothing here clears or sorts it.
     */
    private final MutableList list;

    ToListWithOccurrencesProcedure(MutableList list)
    {
        this.list = list;
    }

    public void value(Object each, int index)
    {
        // each element paired with its occurrence count
        this.list.add(PrimitiveTuples.pair(each, index));
    }
}
