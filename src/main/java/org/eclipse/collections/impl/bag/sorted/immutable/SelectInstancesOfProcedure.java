/*
 * Pairs a Class with a target MutableSortedBag so that each (item, int) pair visited as an
 * ObjectIntProcedure reaches a static helper on AbstractImmutableSortedBag along with both fields.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.bag.sorted.MutableSortedBag;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class SelectInstancesOfProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * Raw Class, so nothing at compile time ties it to the element type of the bag.
     */
    public final Class clazz;
    public final MutableSortedBag bag;

    public SelectInstancesOfProcedure(Class clazz, MutableSortedBag bag)
    {
        this.clazz = clazz;
        this.bag = bag;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        // No filtering happens here; the item, the int and both fields are passed on unchanged.
        AbstractImmutableSortedBag._lambda$selectInstancesOf$8670819d$1(this.clazz, this.bag, each, index);
    }
}
