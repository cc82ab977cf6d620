/*
 * Binds a DoublePredicate and a target mutable double collection into a serializable
 * DoubleProcedure. Every double handed to value is passed with both fields to a static helper in
 * DoubleIterable, and the collection is kept by reference as the caller's own object.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

public final class DoubleRejectProcedure
        implements DoubleProcedure, Serializable {
    public final MutableDoubleCollection collection;
    public final DoublePredicate predicate;

    /**
     * The predicate comes first here and in the helper call, unlike the collect procedures, which
     * take the collection first.
     */
    public DoubleRejectProcedure(
            DoublePredicate predicate,
            MutableDoubleCollection collection) {
        this.predicate = predicate;
        this.collection = collection;
    }

    @Override
    public void accept(double each) {
        DoubleProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer) {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double each) {
        DoubleIterable._lambda$reject$8b0b78ac$1(this.predicate, this.collection, each);
    }
}
