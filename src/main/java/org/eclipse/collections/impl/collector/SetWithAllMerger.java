/*
 * A combiner that merges two partial sets by calling withAll_2 on the first with the second, and
 * returns that result. With no state, one INSTANCE is reused.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.set.MutableSet;

public final class SetWithAllMerger<T>
        implements BinaryOperator<MutableSet<T>>
{
    public static final SetWithAllMerger INSTANCE = new SetWithAllMerger();

    private SetWithAllMerger()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableSet<T> apply(MutableSet<T> set, MutableSet<T> set2)
    {
        MutableSet<T> result = set;
        MutableSet<T> second = set2;
        // set is the receiver and set2 supplies the elements. An element found in both appears
        // once in a set.
        MutableSet<T> resultX = result.withAll_2(second);
        return resultX;
    }
}
