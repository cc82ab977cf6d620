/*
 * Holds a double array and a function combining two doubles, and passes both with each element to
 * a static helper of DoubleIterable. Because the array is shared with whoever built this object,
 * any value written into it is what that caller reads back afterwards.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleDoubleToDoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

/**
 * Procedure used by DoubleIterable.injectIntoDouble; the running result is kept in a one-element array.
 */
public final class DoubleInjectIntoDoubleProcedure
    implements DoubleProcedure, Serializable
{
    public final double[] f$0;
    /**
     * Fixed at construction; a null function or array is not checked there and would fail only on
     * the first call to value.
     */
    public final DoubleDoubleToDoubleFunction f$1;

    public DoubleInjectIntoDoubleProcedure(double[] result, DoubleDoubleToDoubleFunction function)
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
        // All the work for each element is done in the DoubleIterable helper; this line only
        // forwards the array, the function and the element.
        DoubleIterable._lambda$injectIntoDouble$ad6ab1ae$1(this.f$0, this.f$1, each);
    }
}
