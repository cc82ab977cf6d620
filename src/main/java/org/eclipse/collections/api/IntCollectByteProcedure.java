/*
 * Wraps a mutable byte collection and an int-to-byte function as a serializable IntProcedure,
 * handing each int given to value, with both fields, to a static helper in IntIterable.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntToByteFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableByteCollection;

/**
 * Serialization covers both fields, so it needs the collection and the function objects to be
 * serializable as well.
 */
public final class IntCollectByteProcedure
        implements IntProcedure, Serializable {
    public final MutableByteCollection collection;
    public final IntToByteFunction function;

    public IntCollectByteProcedure(
            MutableByteCollection collection,
            IntToByteFunction function) {
        this.collection = collection;
        this.function = function;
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
        // The collection is passed by reference, so changes made through it are seen by whoever
        // created this procedure.
        IntIterable._lambda$collectByte$1ccaf2f4$1(this.collection, this.function, each);
    }
}
