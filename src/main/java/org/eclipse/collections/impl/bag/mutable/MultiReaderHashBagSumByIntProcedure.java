/*
 * Accumulates per-group totals for MultiReaderHashBag.sumByInt. Each distinct element with its
 * occurrence count is forwarded, with the shared MutableObjectLongMap, the grouping Function and
 * the IntFunction, to a static MultiReaderHashBag helper. The map holds the totals after the walk.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class MultiReaderHashBagSumByIntProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * Long-valued totals, although the amounts come from an IntFunction. The same map receives
     * every entry's contribution.
     */
    public final MutableObjectLongMap f$0;
    public final Function f$1;
    /**
     * Gives the int amount per element. The helper is also given that element's occurrence count.
     */
    public final IntFunction f$2;

    public MultiReaderHashBagSumByIntProcedure(MutableObjectLongMap map, Function function, IntFunction function1)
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
        // The map, function and amount function are the same on every call. Only the element and
        // count vary.
        MultiReaderHashBag._lambda$sumByInt$4e1e0c5a$1(this.f$0, this.f$1, this.f$2, each, occurrences);
    }
}
