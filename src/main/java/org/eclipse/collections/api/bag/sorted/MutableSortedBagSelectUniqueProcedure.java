/*
 * Adapts a target MutableSortedSet into an ObjectIntProcedure for a MutableSortedBag selectUnique
 * operation, forwarding each element and its int to a static helper on MutableSortedBag$_CC.
 */
package org.eclipse.collections.api.bag.sorted;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.set.sorted.MutableSortedSet;

public final class MutableSortedBagSelectUniqueProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * Kept as the caller's own set rather than a copy, so whatever the helper adds is seen by the
     * caller.
     */
    public final MutableSortedSet set;

    public MutableSortedBagSelectUniqueProcedure(MutableSortedSet set)
    {
        this.set = set;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        MutableSortedBag$_CC._lambda$selectUnique$ea1ad7f6$1(set, each, index);
    }
}
