/*
 * Keeps a short array and a ShortIntToShortFunction, and hands both, with each int element, to a
 * static IntIterable helper from value. The accept and andThen overrides delegate to the
 * IntProcedure$_CC and IntConsumer$_CC default helpers with this instance.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ShortIntToShortFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntIterableInjectIntoShortProcedure
    implements IntProcedure, Serializable
{

    public final short[] shorts;
    public final ShortIntToShortFunction function;

    /**
     * Serializing an instance writes the array together with the function, so it fails with
     * NotSerializableException unless the function object is serializable too.
     */
    public IntIterableInjectIntoShortProcedure(short[] shorts, ShortIntToShortFunction function)
    {
        this.shorts = shorts;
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
        IntIterable._lambda$injectIntoShort$cc198d19$1(this.shorts, this.function, each);
    }
}
