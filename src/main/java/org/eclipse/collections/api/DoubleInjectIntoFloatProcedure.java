/*
 * Carries a float array and a float-and-double-to-float function as a serializable
 * DoubleProcedure, and value sends both fields and the current double to a static helper in
 * DoubleIterable. Both fields are public and final, so the references cannot be replaced, though
 * the array's elements stay writable by anyone holding it.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatDoubleToFloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleInjectIntoFloatProcedure
        implements DoubleProcedure, Serializable {
    public final float[] floats;
    public final FloatDoubleToFloatFunction function;

    /**
     * Arguments are stored as given, without validation.
     */
    public DoubleInjectIntoFloatProcedure(
            float[] floats,
            FloatDoubleToFloatFunction function) {
        this.floats = floats;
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
        DoubleIterable._lambda$injectIntoFloat$eb32f6a0$1(this.floats, this.function, each);
    }
}
