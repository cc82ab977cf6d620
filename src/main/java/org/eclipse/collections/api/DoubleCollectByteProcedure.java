/*
 * Maps each double through a function and adds the byte it returns to a target collection held by
 * reference, so the caller's collection grows with each element. Any narrowing from double to byte
 * is done by the function, not here.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleToByteFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableByteCollection;

/**
 * Procedure used by DoubleIterable.collectByte.
 */
public final class DoubleCollectByteProcedure
    implements DoubleProcedure, Serializable
{
    public final MutableByteCollection f$0;
    /**
     * Both fields are final and set only in the constructor; a null one fails on the first call to
     * value, not before.
     */
    public final DoubleToByteFunction f$1;

    public DoubleCollectByteProcedure(MutableByteCollection newCollection, DoubleToByteFunction function)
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
        // If the target is a list, results keep the order of the calls; a set keeps one copy of
        // each distinct byte.
        this.f$0.add(this.f$1.valueOf(each));
    }
}
