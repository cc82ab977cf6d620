/*
 * Folds a stream of doubles into a long: each value goes, with the shared holder array and
 * combining function, to a static helper on DoubleIterable. The array is kept by reference, so the
 * caller that built it can read the running value there after iteration.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongDoubleToLongFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

/**
 * Procedure used by DoubleIterable.injectIntoLong; the running result is kept in a one-element array.
 */
public final class DoubleInjectIntoLongProcedure
    implements DoubleProcedure, Serializable
{
    /**
     * The final field fixes which array is used, while its element stays writable between calls.
     */
    public final long[] f$0;
    public final LongDoubleToLongFunction f$1;

    public DoubleInjectIntoLongProcedure(long[] result, LongDoubleToLongFunction function)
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
        DoubleIterable._lambda$injectIntoLong$f847c1fc$1(this.f$0, this.f$1, each);
    }
}
