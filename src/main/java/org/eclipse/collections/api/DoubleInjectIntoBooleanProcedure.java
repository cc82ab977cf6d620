/*
 * Wraps a boolean array and a function combining a boolean with a double into a serializable
 * DoubleProcedure, whose value method forwards both fields and each double to a static helper in
 * DoubleIterable. The array reference is stored, not copied, so the caller and this object share
 * its contents across calls.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.BooleanDoubleToBooleanFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleInjectIntoBooleanProcedure
        implements DoubleProcedure, Serializable {
    public final boolean[] booleans;
    public final BooleanDoubleToBooleanFunction function;

    public DoubleInjectIntoBooleanProcedure(
            boolean[] booleans,
            BooleanDoubleToBooleanFunction function) {
        this.booleans = booleans;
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
        // Nothing here checks the array's length or nullness first; an empty or null array reaches
        // the helper unchanged.
        DoubleIterable._lambda$injectIntoBoolean$f661288c$1(this.booleans, this.function, each);
    }
}
