/*
 * Lets AbstractHashBag walk another bag's entries and apply each one to itself for
 * removeAllIterable. Every object and its occurrence count go to an instance method on the
 * captured target bag.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class AbstractHashBagRemoveAllIterableProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * The bag being modified. It must not be the same bag being iterated, or the walk would be
     * changing the structure it is reading.
     */
    public final AbstractHashBag f$0;

    public AbstractHashBagRemoveAllIterableProcedure(AbstractHashBag bag)
    {
        this.f$0 = bag;
    }

    @Override
    public void accept(Object object, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, object, occurrences);
    }

    @Override
    public final void value(Object object, int occurrences)
    {
        // The count comes from the entry being visited.
        this.f$0._lambda$removeAllIterable$e6f95b08$1$AbstractHashBag(object, occurrences);
    }
}
