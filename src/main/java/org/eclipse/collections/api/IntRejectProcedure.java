/*
 * Combines an IntPredicate and a mutable int collection in a serializable IntProcedure. value
 * hands the predicate, the collection and each int to a static helper in IntIterable, with accept
 * and andThen delegating to the companion defaults.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

public final class IntRejectProcedure
        implements IntProcedure, Serializable {
    public final MutableIntCollection collection;
    public final IntPredicate predicate;

    /**
     * The predicate comes before the collection, the same order as in DoubleRejectProcedure and in
     * the helper call inside value.
     */
    public IntRejectProcedure(
            IntPredicate predicate,
            MutableIntCollection collection) {
        this.predicate = predicate;
        this.collection = collection;
    }

    @Override
    public void accept(int each) {
        IntProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer) {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int each) {
        IntIterable._lambda$reject$d59d36b8$1(this.predicate, this.collection, each);
    }
}
