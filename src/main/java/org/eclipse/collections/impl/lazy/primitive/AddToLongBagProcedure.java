/*
 * Adapts a MutableLongBag into a LongProcedure that adds each long it receives to that bag.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableLongBag;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;

public final class AddToLongBagProcedure implements LongProcedure, Serializable
{
    public final MutableLongBag bag;

    public AddToLongBagProcedure(MutableLongBag bag)
    {
        // The bag is kept by reference, so the caller sees every add made through value.
        this.bag = bag;
    }

    @Override
    public final void value(long each)
    {
        this.bag.add(each);
    }
}
