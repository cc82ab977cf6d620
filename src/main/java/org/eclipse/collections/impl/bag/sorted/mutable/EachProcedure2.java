/*
 * Turns a one-argument Procedure into a serializable Procedure2, and each call passes the
 * procedure, the first argument and the second argument cast to Counter to a TreeBag static
 * method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.impl.Counter;

public final class EachProcedure2
        implements Procedure2, Serializable {
    private final Procedure procedure;

    public EachProcedure2(Procedure procedure) {
        this.procedure = procedure;
    }

    public final void value(Object argumentA, Object argumentB) {
        TreeBag._lambda$each$1a7b0b$1(this.procedure, argumentA, (Counter) argumentB);
    }
}
