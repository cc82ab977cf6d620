/*
 * Binds a byte array and a byte-and-double-to-byte function into a serializable DoubleProcedure,
 * and each double given to value is forwarded with both fields to a static DoubleIterable helper.
 * accept delegates to the DoubleProcedure companion default and andThen to the DoubleConsumer one,
 * passing this in both cases.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ByteDoubleToByteFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleInjectIntoByteProcedure
        implements DoubleProcedure, Serializable {
    public final byte[] bytes;
    public final ByteDoubleToByteFunction function;

    /**
     * Serializing an instance also writes the function, so it succeeds only when the supplied
     * function object is itself serializable.
     */
    public DoubleInjectIntoByteProcedure(
            byte[] bytes,
            ByteDoubleToByteFunction function) {
        this.bytes = bytes;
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
        DoubleIterable._lambda$injectIntoByte$81d041d4$1(this.bytes, this.function, each);
    }
}
