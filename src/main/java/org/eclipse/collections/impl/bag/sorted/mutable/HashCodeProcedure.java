/*
 * Serializable ObjectIntProcedure that forwards each element and int, along with one captured
 * Counter, to a TreeBag static method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.impl.Counter;

public final class HashCodeProcedure
        implements ObjectIntProcedure, Serializable {
    /**
     * The same Counter reaches the delegate on every call, so changes made to it persist across
     * calls.
     */
    private final Counter counter;

    public HashCodeProcedure(Counter counter) {
        this.counter = counter;
    }

    public final void value(Object each, int index) {
        TreeBag._lambda$hashCode$c9844e91$1(this.counter, each, index);
    }
}
