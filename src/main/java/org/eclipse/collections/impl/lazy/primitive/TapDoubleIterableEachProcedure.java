/*
 * Turns a TapDoubleIterable and a DoubleProcedure into a serializable DoubleProcedure. value hands
 * each double, together with the stored procedure, to the iterable's
 * _lambda$each$a036b6b3$1$TapDoubleIterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;

public final class TapDoubleIterableEachProcedure implements DoubleProcedure, Serializable {
    public final TapDoubleIterable iterable;
    public final DoubleProcedure procedure;

    public TapDoubleIterableEachProcedure(TapDoubleIterable iterable, DoubleProcedure procedure) {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public void value(final double doubleParameter) {
        // Since value returns nothing, any effect comes only from that iterable method.
        this.iterable._lambda$each$a036b6b3$1$TapDoubleIterable(this.procedure, doubleParameter);
    }
}
