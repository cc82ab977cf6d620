/*
 * Combines a mutable char collection and an int-to-char function in a serializable IntProcedure,
 * and value passes the collection, the function and each incoming int to a static IntIterable
 * helper. Both fields are public and final, set once in the constructor.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntToCharFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

public final class IntCollectCharProcedure
        implements IntProcedure, Serializable {
    public final MutableCharCollection collection;
    public final IntToCharFunction function;

    public IntCollectCharProcedure(
            MutableCharCollection collection,
            IntToCharFunction function) {
        this.collection = collection;
        this.function = function;
    }

    /**
     * Routes through the IntProcedure companion default with this as receiver, rather than calling
     * value directly.
     */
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
        IntIterable._lambda$collectChar$440fbdca$1(this.collection, this.function, each);
    }
}
