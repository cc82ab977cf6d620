/*
 * Carries the running state of an int injectInto through an ObjectIntProcedure. It holds a
 * caller-supplied int array as the accumulator plus an IntObjectToIntFunction. It forwards each
 * item and its occurrence count with them to AbstractBag._lambda$injectInto$e71ab456$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntObjectToIntFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * Folds each item and its occurrences into the int accumulator for injectInto.
 */
public final class InjectIntProcedure implements ObjectIntProcedure, Serializable {
    /**
     * The array is shared with the caller, not copied, so any value written into it is visible to
     * the caller after iteration ends.
     */
    public final int[] ints;

    public final IntObjectToIntFunction function;

    public InjectIntProcedure(int[] minT, IntObjectToIntFunction intObjectToIntFunction) {
        this.ints = minT;
        this.function = intObjectToIntFunction;
    }

    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$injectInto$e71ab456$1(this.ints, this.function, each, occurrences);
    }
}
