/*
 * Adapts a target mutable double collection and a double-to-double function into a serializable
 * DoubleProcedure. Each value call hands the collection, the function and the incoming double to a
 * static helper in DoubleIterable. accept and andThen route through the interface companion
 * helpers, so all three entry points act on the same two fields fixed at construction.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleToDoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

public final class DoubleCollectDoubleProcedure
        implements DoubleProcedure, Serializable {
    public final MutableDoubleCollection collection;
    public final DoubleToDoubleFunction function;

    public DoubleCollectDoubleProcedure(
            MutableDoubleCollection collection,
            DoubleToDoubleFunction function) {
        this.collection = collection;
        this.function = function;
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
        // The collection and function are passed exactly as stored, so any effect lands in the
        // object the caller supplied.
        DoubleIterable._lambda$collectDouble$3ccb4221$1(this.collection, this.function, each);
    }
}
