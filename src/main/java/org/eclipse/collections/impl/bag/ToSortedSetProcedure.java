/*
 * Serializable ObjectIntProcedure holding a MutableSortedSet. Its value method passes the set, the
 * object and the int to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.set.sorted.MutableSortedSet;

public final class ToSortedSetProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * The set is the caller's own instance, not a copy.
     */
    public final MutableSortedSet set;

    public ToSortedSetProcedure(MutableSortedSet set)
    {
        this.set = set;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$toSortedSet$6ea1b31$1(this.set, object, index);
    }
}
