/*
 * Copies object-and-count entries into a MutableMap, with each count boxed to an Integer value.
 * This records a bag's counts as ordinary map entries.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.map.MutableMap;

public final class PutOccurrencesProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * The target map, filled in place and shared with the caller.
     */
    public final MutableMap f$0;

    public PutOccurrencesProcedure(MutableMap map)
    {
        this.f$0 = map;
    }

    @Override
    public void accept(Object value, int count)
    {
        ObjectIntProcedure$_CC.$default$accept(this, value, count);
    }

    @Override
    public final void value(Object value, int count)
    {
        // put replaces any earlier value for the same key, so ("a", 2) followed by ("a", 5) leaves
        // 5, not 7.
        this.f$0.put(value, count);
    }
}
