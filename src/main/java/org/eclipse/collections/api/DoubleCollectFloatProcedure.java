/*
 * Maps each double through a function and adds the float it returns to a target collection held by
 * reference, so the caller sees every addition. Any loss of precision from double to float comes
 * from the function.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleToFloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableFloatCollection;

/**
 * Procedure used by DoubleIterable.collectFloat.
 */
public final class DoubleCollectFloatProcedure
    implements DoubleProcedure, Serializable
{
    public final MutableFloatCollection f$0;
    /**
     * Fixed at construction; a null function or collection is not caught there and fails on the
     * first call to value.
     */
    public final DoubleToFloatFunction f$1;

    public DoubleCollectFloatProcedure(MutableFloatCollection newCollection, DoubleToFloatFunction function)
    {
        this.f$0 = newCollection;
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
        // With a list target the floats keep the order of the calls; with a set, equal results are
        // kept once.
        this.f$0.add(this.f$1.valueOf(each));
    }
}
