/*
 * Binds a Procedure2 to one fixed parameter as a serializable Procedure2, and each call forwards
 * the procedure, the parameter, the first argument and the second argument cast to Counter to a
 * TreeBag static method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.impl.Counter;

public final class ForEachWithProcedure2
        implements Procedure2, Serializable {
    private final Procedure2 procedure;
    /**
     * Fixed at construction and passed unchanged on every call.
     */
    private final Object parameter;

    public ForEachWithProcedure2(Procedure2 procedure, Object parameter) {
        this.procedure = procedure;
        this.parameter = parameter;
    }

    public final void value(Object argumentA, Object argumentB) {
        TreeBag._lambda$forEachWith$e89f65f0$1(this.procedure, this.parameter, argumentA, (Counter) argumentB);
    }
}
