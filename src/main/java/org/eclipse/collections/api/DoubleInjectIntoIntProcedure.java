/*
 * Holds an int array and a function combining an int with a double, and passes both with each
 * double to a static helper of DoubleIterable. The array is the caller's own object, so values the
 * helper writes into it stay visible to the caller afterwards.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntDoubleToIntFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

/**
 * Procedure used by DoubleIterable.injectIntoInt; the running result is kept in a one-element array.
 */
public final class DoubleInjectIntoIntProcedure
    implements DoubleProcedure, Serializable
{
    /**
     * The field is final but the array is mutable, which lets a result be handed back without a
     * return value.
     */
    public final int[] f$0;
    public final IntDoubleToIntFunction f$1;

    public DoubleInjectIntoIntProcedure(int[] result, IntDoubleToIntFunction function)
    {
        this.f$0 = result;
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
        // Forwards the array, the function and the element, in that order; this class does nothing
        // more for each element.
        DoubleIterable._lambda$injectIntoInt$2a33d79d$1(this.f$0, this.f$1, each);
    }
}
