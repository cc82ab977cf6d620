/*
 * Pairs a float array with a float-and-int-to-float function in a serializable IntProcedure,
 * forwarding each int passed to value, plus both fields, to a static helper in IntIterable.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatIntToFloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntInjectIntoFloatProcedure
        implements IntProcedure, Serializable {
    /**
     * The reference is public and final: it cannot be reassigned, but the array's elements stay
     * writable through it.
     */
    public final float[] floats;
    public final FloatIntToFloatFunction function;

    public IntInjectIntoFloatProcedure(
            float[] floats,
            FloatIntToFloatFunction function) {
        this.floats = floats;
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
        IntIterable._lambda$injectIntoFloat$7d5fa6f2$1(this.floats, this.function, each);
    }
}
