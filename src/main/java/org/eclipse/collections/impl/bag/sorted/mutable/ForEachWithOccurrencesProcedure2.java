/*
 * Serializable Procedure2 wrapping an ObjectIntProcedure, where every value call forwards that
 * procedure, its first argument and its second argument cast to Counter to a TreeBag static
 * method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.impl.Counter;

public final class ForEachWithOccurrencesProcedure2
        implements Procedure2, Serializable {
    private final ObjectIntProcedure procedure;

    public ForEachWithOccurrencesProcedure2(ObjectIntProcedure procedure) {
        this.procedure = procedure;
    }

    /**
     * A non-null second argument of any type other than Counter throws ClassCastException before
     * the delegate runs.
     */
    public final void value(Object argumentA, Object argumentB) {
        TreeBag._lambda$forEachWithOccurrences$6ce02f77$1(this.procedure, argumentA, (Counter) argumentB);
    }
}
