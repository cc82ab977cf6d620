/*
 * Maps each double through a function and adds the boolean it returns to a target collection. The
 * target and the function are fixed at construction and held by reference, so the caller's own
 * collection fills up as elements are passed in.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleToBooleanFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableBooleanCollection;

/**
 * Procedure used by DoubleIterable.collectBoolean.
 */
public final class DoubleCollectBooleanProcedure
    implements DoubleProcedure, Serializable
{
    /**
     * Serializable only in practice if both this collection and f$1 are, since Java serialization
     * writes every field.
     */
    public final MutableBooleanCollection f$0;
    public final DoubleToBooleanFunction f$1;

    public DoubleCollectBooleanProcedure(MutableBooleanCollection newCollection, DoubleToBooleanFunction function)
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
        // The function runs before add, so if it throws, that element is not added and earlier
        // ones stay.
        this.f$0.add(this.f$1.valueOf(each));
    }
}
