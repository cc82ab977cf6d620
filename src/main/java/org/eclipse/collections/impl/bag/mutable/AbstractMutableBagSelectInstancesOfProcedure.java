/*
 * Serves AbstractMutableBag.selectInstancesOf while its entries are walked. Each element and its
 * occurrence count go, with the target Class and the output MutableBag, to a static helper that
 * decides what lands in the output.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class AbstractMutableBagSelectInstancesOfProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * The class that elements are compared against. It is the same for the whole walk.
     */
    public final Class f$0;
    /**
     * The output bag. It is filled in place, and the caller keeps the same reference.
     */
    public final MutableBag f$1;

    public AbstractMutableBagSelectInstancesOfProcedure(Class clazz, MutableBag bag)
    {
        this.f$0 = clazz;
        this.f$1 = bag;
    }

    @Override
    public void accept(Object each, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences)
    {
        // The occurrence count is passed so the output can receive more than one copy of an
        // element.
        AbstractMutableBag._lambda$selectInstancesOf$cc1e472f$1(this.f$0, this.f$1, each, occurrences);
    }
}
