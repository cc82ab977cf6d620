/*
 * Carries a MutableLongCollection and an IntToLongFunction. Each call to value sends the
 * collection, the function and the int element, in that order, to a static IntIterable helper. The
 * accept and andThen overrides go through the IntProcedure$_CC and IntConsumer$_CC default
 * helpers.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntToLongFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

public final class IntIterableCollectLongProcedure
    implements IntProcedure, Serializable
{

    public final MutableLongCollection collection;
    public final IntToLongFunction function;

    /**
     * Neither argument is checked for null. Both are kept by reference and forwarded unchanged on
     * every call to value, so one instance always works against the same collection object.
     */
    public IntIterableCollectLongProcedure(MutableLongCollection collection, IntToLongFunction function)
    {
        this.collection = collection;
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
        IntIterable._lambda$collectLong$87cd8118$1(this.collection, this.function, each);
    }
}
