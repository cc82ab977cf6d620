/*
 * Wraps one MutableSet as a serializable ObjectIntProcedure. Each value call passes that set, the
 * visited item and its count to a static helper on MutableBag$_CC. The set reference cannot
 * change, so every call on one instance shares the same set.
 */
package org.eclipse.collections.api.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.set.MutableSet;

public final class MutableBagSelectUniqueProcedure implements ObjectIntProcedure, Serializable {
    public final MutableSet set;

    public MutableBagSelectUniqueProcedure(MutableSet set2) {
        this.set = set2;
    }

    @Override
    public void accept(Object object, int count) {
        ObjectIntProcedure$_CC.$default$accept(this, object, count);
    }

    @Override
    public final void value(Object object, int count) {
        MutableBag$_CC._lambda$selectUnique$a4b5632e$1(this.set, object, count);
    }
}
