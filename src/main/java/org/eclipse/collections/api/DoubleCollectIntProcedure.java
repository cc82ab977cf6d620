/*
 * Maps each double through a function and adds the int it returns to a target collection that the
 * caller keeps. Rounding or truncating the double is the function's choice; for example a function
 * that truncates turns 2.9 into 2.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleToIntFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

/**
 * Procedure used by DoubleIterable.collectInt.
 */
public final class DoubleCollectIntProcedure
    implements DoubleProcedure, Serializable
{
    public final MutableIntCollection f$0;
    public final DoubleToIntFunction f$1;

    public DoubleCollectIntProcedure(MutableIntCollection newCollection, DoubleToIntFunction function)
    {
        this.f$0 = newCollection;
        this.f$1 = function;
    }

    @Override
    public void accept(double each)
    {
        DoubleProcedure$_CC.$default$accept(this, each);
    }

    /**
     * Composition is left to DoubleConsumer$_CC; this class adds nothing to it.
     */
    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer)
    {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double each)
    {
        // The function runs before add, so an exception from it means that element is not added
        // while earlier ones stay.
        this.f$0.add(this.f$1.valueOf(each));
    }
}
