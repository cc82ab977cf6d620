/*
 * Pairs an int array with an IntIntToIntFunction and forwards the array, the function and each int
 * element to a static IntIterable helper whenever value runs. The accept and andThen overrides
 * delegate to the IntProcedure$_CC and IntConsumer$_CC default helpers.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntIntToIntFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntIterableInjectIntoIntProcedure
    implements IntProcedure, Serializable
{

    public final int[] ints;
    public final IntIntToIntFunction function;

    /**
     * Neither argument is checked for null, and the array is stored as the same object the caller
     * passed, so its slots stay shared with that caller.
     */
    public IntIterableInjectIntoIntProcedure(int[] ints, IntIntToIntFunction function)
    {
        this.ints = ints;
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
        IntIterable._lambda$injectIntoInt$a51db02f$1(this.ints, this.function, each);
    }
}
