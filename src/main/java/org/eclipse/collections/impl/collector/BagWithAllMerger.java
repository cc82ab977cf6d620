/*
 * A combiner that merges two partial bags by calling withAll_2 on the first with the second, and
 * returns that call's result. The class has no state, so one INSTANCE is reused.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.bag.MutableBag;

public final class BagWithAllMerger<T>
        implements BinaryOperator<MutableBag<T>>
{
    public static final BagWithAllMerger INSTANCE = new BagWithAllMerger();

    private BagWithAllMerger()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableBag<T> apply(MutableBag<T> bag1, MutableBag<T> bag2)
    {
        MutableBag<T> result = bag1;
        MutableBag<T> second = bag2;
        // Argument order matters: bag1 is the receiver and bag2 supplies the elements, never the
        // other way round.
        MutableBag<T> resultX = result.withAll_2(second);
        return resultX;
    }
}
