/*
 * Serializable Procedure2 that pairs an ObjectIntProcedure with one Counter kept across calls, and
 * hands both, plus each first argument and the second argument cast to Counter, to a TreeBag
 * static method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.impl.Counter;

public final class ForEachWithIndexProcedure2
        implements Procedure2, Serializable {
    private final ObjectIntProcedure procedure;
    /**
     * One Counter instance is shared by every value call on this object, so whatever the delegate
     * changes in it carries over from call to call.
     */
    private final Counter counter;

    public ForEachWithIndexProcedure2(ObjectIntProcedure procedure, Counter counter) {
        this.procedure = procedure;
        this.counter = counter;
    }

    public final void value(Object argumentA, Object argumentB) {
        TreeBag._lambda$forEachWithIndex$52f49cfa$1(this.procedure, this.counter, argumentA, (Counter) argumentB);
    }
}
