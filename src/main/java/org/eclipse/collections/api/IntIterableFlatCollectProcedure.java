/*
 * Holds a function typed to return an Iterable<V> for each int, plus a target Collection<V>, and
 * forwards both with each element to a static IntIterable helper from value. The accept and
 * andThen overrides delegate to the IntProcedure$_CC and IntConsumer$_CC default helpers.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntIterableFlatCollectProcedure<V>
    implements IntProcedure, Serializable
{

    public final IntToObjectFunction<? extends Iterable<V>> function;
    public final Collection<V> collection;

    /**
     * The parameter order here is function first and collection second, which differs from the
     * collect procedures; value passes them to the helper in this same order, so any reordering
     * must be made in both places.
     */
    public IntIterableFlatCollectProcedure(IntToObjectFunction<? extends Iterable<V>> function, Collection<V> collection)
    {
        this.function = function;
        this.collection = collection;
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
        IntIterable._lambda$flatCollect$f0ec96ca$1(this.function, this.collection, each);
    }
}
