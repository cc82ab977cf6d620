/*
 * Carries a long array into a static method of ImmutableLongObjectMapFactoryImpl and presents the
 * pair as a LongProcedure. The array is fixed at construction and reused for every visited long.
 */
package org.eclipse.collections.impl.map.immutable.primitive;

import j$.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

// Forwards each key to the withAll lambda body of ImmutableLongObjectMapFactoryImpl.
public final class LongWithAllProcedure
        implements LongProcedure, Serializable
{
    public final long[] longs;

    public LongWithAllProcedure(long[] longs)
    {
        this.longs = longs;
    }

    @Override
    public void accept(long each)
    {
        LongProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public LongConsumer andThen(LongConsumer consumer)
    {
        return LongConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(long each)
    {
        // Passes the array first and the current long second, matching the parameter order of the
        // factory method.
        ImmutableLongObjectMapFactoryImpl._lambda$withAll$a01853c2$1(this.longs, each);
    }
}
