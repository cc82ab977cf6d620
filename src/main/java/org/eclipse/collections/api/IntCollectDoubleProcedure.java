/*
 * Packages a mutable double collection and an int-to-double function as a serializable
 * IntProcedure, whose value forwards both fields plus each int to a static helper on IntIterable.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntToDoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

public final class IntCollectDoubleProcedure
        implements IntProcedure, Serializable {
    public final MutableDoubleCollection collection;
    public final IntToDoubleFunction function;

    public IntCollectDoubleProcedure(
            MutableDoubleCollection collection,
            IntToDoubleFunction function) {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void accept(int each) {
        IntProcedure$_CC.$default$accept(this, each);
    }

    /**
     * Delegates composition to the IntConsumer companion default, handing it this and then
     * consumer.
     */
    @Override
    public IntConsumer andThen(IntConsumer consumer) {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int each) {
        // Argument order is collection, function, element, matching the constructor's parameter
        // order.
        IntIterable._lambda$collectDouble$bb85b6b9$1(this.collection, this.function, each);
    }
}
