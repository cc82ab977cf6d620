/*
 * Adapts a MutableIntSet into an IntProcedure, so any iteration that calls value with each int
 * gathers those ints into the set passed in.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.set.primitive.MutableIntSet;

public final class IntSetAddProcedure implements IntProcedure, Serializable {
    public final MutableIntSet set;

    public IntSetAddProcedure(MutableIntSet set) {
        this.set = set;
    }

    @Override
    public void value(int each) {
        // Whether a repeated int changes the set is decided by the set's own add.
        this.set.add(each);
    }
}
