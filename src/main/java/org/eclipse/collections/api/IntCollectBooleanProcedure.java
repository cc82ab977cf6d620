/*
 * Adapts a mutable boolean collection and an int-to-boolean function into a serializable
 * IntProcedure. value forwards both fields plus each int to a static IntIterable helper, while
 * accept and andThen go through the IntProcedure and IntConsumer companion defaults with this as
 * receiver.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntToBooleanFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableBooleanCollection;

public final class IntCollectBooleanProcedure
        implements IntProcedure, Serializable {
    public final MutableBooleanCollection collection;
    public final IntToBooleanFunction function;

    /**
     * Neither argument is checked or copied, so nulls are stored as given and passed on unchanged
     * by value.
     */
    public IntCollectBooleanProcedure(
            MutableBooleanCollection collection,
            IntToBooleanFunction function) {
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
        IntIterable._lambda$collectBoolean$f45ab2$1(this.collection, this.function, each);
    }
}
