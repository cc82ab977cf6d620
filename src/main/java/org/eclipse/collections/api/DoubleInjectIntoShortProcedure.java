/*
 * Pairs a short array with a short-and-double-to-short function inside a serializable
 * DoubleProcedure. Each double passed to value is forwarded, together with both fields, to a
 * static DoubleIterable helper.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ShortDoubleToShortFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleInjectIntoShortProcedure
        implements DoubleProcedure, Serializable {
    public final short[] shorts;
    public final ShortDoubleToShortFunction function;

    public DoubleInjectIntoShortProcedure(
            short[] shorts,
            ShortDoubleToShortFunction function) {
        this.shorts = shorts;
        this.function = function;
    }

    @Override
    public void accept(double each) {
        DoubleProcedure$_CC.$default$accept(this, each);
    }

    /**
     * Composition is left to the DoubleConsumer companion default, which receives this and
     * consumer in that order.
     */
    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer) {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double each) {
        // Every call passes the same array instance, so anything written into it is visible to
        // later calls and to the caller.
        DoubleIterable._lambda$injectIntoShort$1d45ce53$1(this.shorts, this.function, each);
    }
}
