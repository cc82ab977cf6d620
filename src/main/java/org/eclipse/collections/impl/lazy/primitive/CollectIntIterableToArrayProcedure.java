/*
 * Lets an indexed object traversal fill a primitive array. value passes the stored ints array, the
 * element and its index to the iterable's toArrayElement, which does the actual work. accept holds
 * no logic and forwards to ObjectIntProcedure$_CC.$default$accept.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CollectIntIterableToArrayProcedure
        implements ObjectIntProcedure, Serializable
{
    public final CollectIntIterable iterable;
    /**
     * Kept by reference, so whatever toArrayElement writes lands in the caller's own array.
     */
    public final int[] ints;

    public CollectIntIterableToArrayProcedure(CollectIntIterable iterable, int[] ints)
    {
        this.iterable = iterable;
        this.ints = ints;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        this.iterable.toArrayElement(ints, each, index);
    }
}
