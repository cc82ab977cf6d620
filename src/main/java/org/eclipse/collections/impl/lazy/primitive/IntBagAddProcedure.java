/*
 * Lets a MutableIntBag be filled through the IntProcedure interface: each int handed to value is
 * added to the bag kept in the field. Serializing this object also writes the bag, so that works
 * only when the bag object is itself serializable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableIntBag;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntBagAddProcedure
        implements IntProcedure, Serializable
{
    public final MutableIntBag bag;

    public IntBagAddProcedure(MutableIntBag bag)
    {
        this.bag = bag;
    }

    @Override
    public void accept(int each)
    {
        IntProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int each)
    {
        // A bag keeps repeats, so passing 7 three times leaves the bag with a count of three for
        // 7.
        this.bag.add(each);
    }
}
