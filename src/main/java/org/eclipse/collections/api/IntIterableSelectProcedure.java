/*
 * Holds an IntPredicate and a MutableIntCollection, and for each int given to value passes the
 * predicate, the collection and that element to a static IntIterable helper. The accept and
 * andThen overrides delegate to the IntProcedure$_CC and IntConsumer$_CC default helpers.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

public final class IntIterableSelectProcedure
    implements IntProcedure, Serializable
{

    public final IntPredicate predicate;
    public final MutableIntCollection collection;

    /**
     * Unlike the collect procedures, this one takes the predicate first and the collection second.
     * value forwards them in that same order, so the two must be kept in step.
     */
    public IntIterableSelectProcedure(IntPredicate predicate, MutableIntCollection collection)
    {
        this.predicate = predicate;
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
        IntIterable._lambda$select$d59d36b8$1(this.predicate, this.collection, each);
    }
}
