/*
 * Holds a boolean array, a long array and a long-and-int-to-long function as a serializable
 * IntProcedure. value passes the booleans, the longs, the function and each int to a static
 * IntIterable helper, and both arrays are shared with the caller by reference.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToLongFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntReduceProcedure
        implements IntProcedure, Serializable {
    public final long[] longs;
    public final boolean[] booleans;
    public final LongIntToLongFunction function;

    /**
     * The boolean array comes first and the long array second, the order value uses for the helper
     * call.
     */
    public IntReduceProcedure(
            boolean[] booleans,
            long[] longs,
            LongIntToLongFunction function) {
        this.booleans = booleans;
        this.longs = longs;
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
        IntIterable._lambda$reduce$5e0a4850$1(this.booleans, this.longs, this.function, each);
    }
}
