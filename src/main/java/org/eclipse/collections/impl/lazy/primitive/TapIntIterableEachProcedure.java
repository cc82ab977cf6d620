/*
 * Couples a TapIntIterable and an IntProcedure into a serializable IntProcedure. value sends each
 * int and the stored procedure to the iterable's _lambda$each$774ba95d$1$TapIntIterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;

public final class TapIntIterableEachProcedure implements IntProcedure, Serializable {
    public final TapIntIterable iterable;
    public final IntProcedure procedure;

    public TapIntIterableEachProcedure(TapIntIterable iterable, IntProcedure procedure) {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public void value(final int intParameter) {
        // value returns nothing; all work happens inside that iterable method.
        this.iterable._lambda$each$774ba95d$1$TapIntIterable(this.procedure, intParameter);
    }
}
