/*
 * A finishing step for a sorted-list collector. Once accumulation ends, apply passes the collected
 * MutableList and the stored Comparator to Collectors2's toSortedList helper and returns what that
 * helper returns.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

import java.util.Comparator;

import org.eclipse.collections.api.list.MutableList;

public final class SortedListFinisher implements Function {
    /**
     * The comparator is stored as given and used for each list this finisher is applied to.
     */
    public final Comparator f$0;

    public SortedListFinisher(Comparator comparator) {
        this.f$0 = comparator;
    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object list) {
        // The input is cast to MutableList, so a finisher fed any other container type fails with
        // ClassCastException.
        return Collectors2._lambda$toSortedList$5(this.f$0, (MutableList) list);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
