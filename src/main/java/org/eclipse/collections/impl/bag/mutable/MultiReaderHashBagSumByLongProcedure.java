/*
 * Accumulates per-group long totals for MultiReaderHashBag.sumByLong. Each distinct element and
 * its occurrence count reach a static MultiReaderHashBag helper, along with the shared totals map,
 * the grouping Function and the LongFunction. The map is filled in place.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class MultiReaderHashBagSumByLongProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * The totals map, shared by reference. The caller reads it once the bag has been walked.
     */
    public final MutableObjectLongMap f$0;
    public final Function f$1;
    /**
     * Computes the long amount for one element. The helper is also handed the occurrence count.
     */
    public final LongFunction f$2;

    public MultiReaderHashBagSumByLongProcedure(MutableObjectLongMap map, Function function, LongFunction function1)
    {
        this.f$0 = map;
        this.f$1 = function;
        this.f$2 = function1;
    }

    @Override
    public void accept(Object each, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences)
    {
        // Only the element and count change from call to call.
        MultiReaderHashBag._lambda$sumByLong$df255216$1(this.f$0, this.f$1, this.f$2, each, occurrences);
    }
}
