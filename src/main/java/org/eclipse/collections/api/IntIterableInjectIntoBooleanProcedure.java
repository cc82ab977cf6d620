/*
 * Holds a boolean array and a BooleanIntToBooleanFunction, and for each int given to value passes
 * the array, the function and that element to a static IntIterable helper. The accept and andThen
 * overrides defer to the IntProcedure$_CC and IntConsumer$_CC default helpers.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.BooleanIntToBooleanFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntIterableInjectIntoBooleanProcedure
    implements IntProcedure, Serializable
{

    /**
     * The final modifier fixes only the array reference, not its slots. The array is shared with
     * whoever built this instance, so any write the helper makes to it is visible to that caller.
     */
    public final boolean[] booleans;
    public final BooleanIntToBooleanFunction function;

    public IntIterableInjectIntoBooleanProcedure(boolean[] booleans, BooleanIntToBooleanFunction function)
    {
        this.booleans = booleans;
        this.function = function;
    }

    @Override
    public void accept(int each)
    {
        IntProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int each)
    {
        IntIterable._lambda$injectIntoBoolean$ad7dcbfe$1(this.booleans, this.function, each);
    }
}
