/*
 * Keeps a short array and a ShortLongToShortFunction, and forwards both, with each long element,
 * to a static LongIterable$_CC helper from value. The accept and andThen overrides use the
 * LongProcedure$_CC and LongConsumer$_CC default helpers.
 */
package org.eclipse.collections.api;

import j$.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ShortLongToShortFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class LongIterableInjectIntoShortProcedure
    implements LongProcedure, Serializable
{

    public final short[] shorts;
    public final ShortLongToShortFunction function;

    /**
     * Neither argument is checked for null. Both are forwarded unchanged on every call to value,
     * and the array is the same object the caller passed.
     */
    public LongIterableInjectIntoShortProcedure(short[] shorts, ShortLongToShortFunction function)
    {
        this.shorts = shorts;
        this.function = function;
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
        LongIterable$_CC._lambda$injectIntoShort$98b503de$1(this.shorts, this.function, each);
    }
}
