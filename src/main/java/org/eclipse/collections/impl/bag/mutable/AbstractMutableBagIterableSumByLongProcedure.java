/*
 * Builds per-group long totals for AbstractMutableBagIterable.sumByLong. Each distinct element and
 * its occurrence count reach a static helper, together with the shared MutableObjectLongMap, the
 * grouping Function and the LongFunction. The caller reads the map once the walk is done.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class AbstractMutableBagIterableSumByLongProcedure implements ObjectIntProcedure, Serializable {
    /**
     * Holds the running totals across all entries. The constructor stores the reference the caller
     * passed, so the caller sees each update.
     */
    public final MutableObjectLongMap f$0;
    public final Function f$1;
    /**
     * Produces a long amount per element. The helper is also handed the occurrence count for that
     * element.
     */
    public final LongFunction f$2;

    public AbstractMutableBagIterableSumByLongProcedure(MutableObjectLongMap map, Function function, LongFunction function1) {
        this.f$0 = map;
        this.f$1 = function;
        this.f$2 = function1;
    }

    @Override
    public void accept(Object each, int occurrences) {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences) {
        // All three captured values are passed on each call. Only the element and count change
        // between calls.
        AbstractMutableBagIterable._lambda$sumByLong$df255216$1(this.f$0, this.f$1, this.f$2, each, occurrences);
    }
}
