/*
 * Holds a char array and a function combining a char with a double, and passes both with each
 * double to a static helper of DoubleIterable. The array is the caller's own, so any value the
 * helper writes into it is seen by the caller once the calls end.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.CharDoubleToCharFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

/**
 * Procedure used by DoubleIterable.injectIntoChar; the running result is kept in a one-element array.
 */
public final class DoubleInjectIntoCharProcedure
    implements DoubleProcedure, Serializable
{
    /**
     * Only the reference is final; the array's elements can still be changed, and that is how a
     * result can leave this object.
     */
    public final char[] f$0;
    public final CharDoubleToCharFunction f$1;

    public DoubleInjectIntoCharProcedure(char[] result, CharDoubleToCharFunction function)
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
        // Arguments go in the order array, function, element; the work for each element is done in
        // the helper, not here.
        DoubleIterable._lambda$injectIntoChar$7f3e1cdb$1(this.f$0, this.f$1, each);
    }
}
