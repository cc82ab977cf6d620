/*
 * Binds a double array and a double-and-int-to-double function into a serializable IntProcedure.
 * Each int given to value goes, with both fields, to a static IntIterable helper.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleIntToDoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntInjectIntoDoubleProcedure
        implements IntProcedure, Serializable {
    public final double[] doubles;
    public final DoubleIntToDoubleFunction function;

    public IntInjectIntoDoubleProcedure(
            double[] doubles,
            DoubleIntToDoubleFunction function) {
        this.doubles = doubles;
        this.function = function;
    }

    /**
     * accept hands this and the int to the IntProcedure companion default rather than invoking
     * value itself.
     */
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
        // The same array object is passed on every call, so anything written to it carries over to
        // later calls.
        IntIterable._lambda$injectIntoDouble$affbc74$1(this.doubles, this.function, each);
    }
}
