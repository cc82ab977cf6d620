/*
 * Keeps a byte array and a byte-and-int-to-byte function in a serializable IntProcedure, and value
 * forwards both fields with the current int to a static IntIterable helper. The stored array is
 * the caller's own instance, so its contents are shared rather than copied.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ByteIntToByteFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntInjectIntoByteProcedure
        implements IntProcedure, Serializable {
    public final byte[] bytes;
    public final ByteIntToByteFunction function;

    /**
     * There is no length check: the array is stored whatever its size, including zero.
     */
    public IntInjectIntoByteProcedure(
            byte[] bytes,
            ByteIntToByteFunction function) {
        this.bytes = bytes;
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
        IntIterable._lambda$injectIntoByte$3719a2e$1(this.bytes, this.function, each);
    }
}
