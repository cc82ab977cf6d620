/*
 * Maps each double through a function and adds the short it returns to a target collection that
 * the caller also holds. Fitting a double into a short is left to the function.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleToShortFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableShortCollection;

/**
 * Procedure used by DoubleIterable.collectShort.
 */
public final class DoubleCollectShortProcedure
    implements DoubleProcedure, Serializable
{
    public final MutableShortCollection f$0;
    public final DoubleToShortFunction f$1;

    public DoubleCollectShortProcedure(MutableShortCollection newCollection, DoubleToShortFunction function)
    {
        this.f$0 = newCollection;
        // Set once here; nothing in this class changes either field afterwards.
        this.f$1 = function;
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
        // The function runs before add, so if it throws, the element is skipped and earlier
        // results stay; a set target keeps one copy of each distinct short.
        this.f$0.add(this.f$1.valueOf(each));
    }
}
