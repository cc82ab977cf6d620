/*
 * Lets a MutableDoubleBag be filled through the DoubleProcedure interface: each double handed to
 * value is added to the bag kept in the field. Code that walks over doubles can fill the bag just
 * by being given this object.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableDoubleBag;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleBagAddProcedure
        implements DoubleProcedure, Serializable
{
    public final MutableDoubleBag bag;

    public DoubleBagAddProcedure(MutableDoubleBag bag)
    {
        this.bag = bag;
    }

    @Override
    public void accept(double each)
    {
        DoubleProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer)
    {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double each)
    {
        // A bag keeps repeats, so calling value with 2.5 twice raises the count of 2.5 in the bag
        // by two.
        this.bag.add(each);
    }
}
