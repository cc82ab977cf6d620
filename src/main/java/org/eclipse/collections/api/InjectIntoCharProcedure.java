/*
 * Folds longs into a single char held in chars[0], updating it through the stored function at each
 * call; the caller provides the seeded array and reads the result back from it.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.CharLongToCharFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class InjectIntoCharProcedure implements LongProcedure, Serializable
{
    public final char[] chars;
    public final CharLongToCharFunction function;

    public InjectIntoCharProcedure(char[] chars, CharLongToCharFunction function)
    {
        this.chars = chars;
        this.function = function;
    }

    @Override
    public void accept(long value)
    {
        LongProcedure$_CC.$default$accept(this, value);
    }

    @Override
    public LongConsumer andThen(LongConsumer after)
    {
        return LongConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(long each)
    {
        // Each call sees the char left by the previous call, so for a function that is not
        // commutative the outcome depends on the order the longs arrive in.
        this.chars[0] = this.function.valueOf(this.chars[0], each);
    }
}
