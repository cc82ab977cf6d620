/*
 * Binds an int array to a static method of ImmutableIntObjectMapFactoryImpl, so any caller that
 * takes an IntProcedure can drive that method once per int.
 */
package org.eclipse.collections.impl.map.immutable.primitive;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

// Forwards each key to the withAll lambda body of ImmutableIntObjectMapFactoryImpl.
public final class IntWithAllProcedure
        implements IntProcedure, Serializable
{
    public final int[] ints;

    public IntWithAllProcedure(int[] ints)
    {
        this.ints = ints;
    }

    @Override
    public void accept(int each)
    {
        IntProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        // The IntConsumer default builds the composition: the returned consumer runs this
        // procedure first and then the given consumer, both with the same int.
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int each)
    {
        ImmutableIntObjectMapFactoryImpl._lambda$withAll$c8e50510$1(this.ints, each);
    }
}
