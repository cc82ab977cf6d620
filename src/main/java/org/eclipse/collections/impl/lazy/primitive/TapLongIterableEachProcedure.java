/*
 * Pairs a TapLongIterable with a caller's LongProcedure so that the two act as one LongProcedure.
 * value hands the stored procedure and each long to the iterable's
 * _lambda$each$c7daba88$1$TapLongIterable method, and accept and andThen forward to static
 * helpers.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class TapLongIterableEachProcedure
        implements LongProcedure, Serializable
{
    public final TapLongIterable iterable;
    public final LongProcedure procedure;

    public TapLongIterableEachProcedure(TapLongIterable iterable, LongProcedure p)
    {
        this.iterable = iterable;
        this.procedure = p;
    }

    @Override
    public void accept(long each)
    {
        LongProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public LongConsumer andThen(LongConsumer consumer)
    {
        // Unlike the add procedures, this andThen takes and returns the
        // j$.util.function.LongConsumer type that is imported here.
        return LongConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(long each)
    {
        this.iterable._lambda$each$c7daba88$1$TapLongIterable(this.procedure, each);
    }
}
