/*
 * Keeps a char array and a CharIntToCharFunction, and hands both, together with each int element,
 * to a static IntIterable helper from value. The accept and andThen overrides go through the
 * IntProcedure$_CC and IntConsumer$_CC default helpers with this instance.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.CharIntToCharFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntIterableInjectIntoCharProcedure
    implements IntProcedure, Serializable
{

    public final char[] chars;
    public final CharIntToCharFunction function;

    /**
     * The array is kept by reference, not copied, so the caller and the helper work on the same
     * char slots for the whole life of this instance.
     */
    public IntIterableInjectIntoCharProcedure(char[] chars, CharIntToCharFunction function)
    {
        this.chars = chars;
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
        IntIterable._lambda$injectIntoChar$4fa0a431$1(this.chars, this.function, each);
    }
}
