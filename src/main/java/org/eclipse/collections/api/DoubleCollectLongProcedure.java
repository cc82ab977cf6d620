/*
 * Maps each double through a function and adds the long it returns to a target collection held by
 * reference, so the caller's collection fills as elements arrive. The conversion from double to
 * long is done only in the function.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleToLongFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

/**
 * Procedure used by DoubleIterable.collectLong.
 */
public final class DoubleCollectLongProcedure
    implements DoubleProcedure, Serializable
{
    public final MutableLongCollection f$0;
    /**
     * Serializable only if this function and the collection can both be serialized, since Java
     * serialization writes every field.
     */
    public final DoubleToLongFunction f$1;

    public DoubleCollectLongProcedure(MutableLongCollection newCollection, DoubleToLongFunction function)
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
        // With a list target the longs keep the order of the calls; with a set, a repeated result
        // is stored once.
        this.f$0.add(this.f$1.valueOf(each));
    }
}
