/*
 * A combiner that merges two partial lists by calling withAll_2 on the first with the second, and
 * returns that result. The class holds no state, so a single INSTANCE is shared.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.list.MutableList;

public final class ListWithAllMerger<T>
        implements BinaryOperator<MutableList<T>>
{
    public static final ListWithAllMerger INSTANCE = new ListWithAllMerger();

    private ListWithAllMerger()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableList<T> apply(MutableList<T> list1, MutableList<T> list2)
    {
        MutableList<T> result = list1;
        MutableList<T> second = list2;
        // list1 is the receiver and list2 supplies the elements. Swapping them would change which
        // list's elements come first in the result.
        MutableList<T> resultX = result.withAll_2(second);
        return resultX;
    }
}
