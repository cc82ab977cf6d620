/*
 * Copies each visited object into a captured sorted set, ignoring the int argument.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.set.sorted.MutableSortedSet;

final class AddToSortedSetProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final MutableSortedSet set;

    AddToSortedSetProcedure(MutableSortedSet set)
    {
        this.set = set;
    }

    public void value(Object each, int index)
    {
        // Set rules apply: an element already present is not added twice.
        this.set.add(each);
    }
}
