/*
 * Holds a boolean array, a double array and a double-and-double-to-double function as a
 * serializable DoubleProcedure. value forwards all three, with each double, to a static
 * DoubleIterable helper. Both arrays are shared references, so the caller can read whatever the
 * helper leaves in them after calls to value.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleDoubleToDoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleReduceProcedure
        implements DoubleProcedure, Serializable {
    public final double[] doubles;
    public final boolean[] booleans;
    public final DoubleDoubleToDoubleFunction function;

    /**
     * The boolean array comes before the double array here, the same order value uses for the
     * helper call; the field declaration order has no effect on this.
     */
    public DoubleReduceProcedure(
            boolean[] booleans,
            double[] doubles,
            DoubleDoubleToDoubleFunction function) {
        this.booleans = booleans;
        this.doubles = doubles;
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
        DoubleIterable._lambda$reduce$917a945a$1(this.booleans, this.doubles, this.function, each);
    }
}
