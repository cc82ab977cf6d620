/*
 * A Predicate over LiveData items that hands the list held from construction and the cast item to
 * DiscoverFragment._lambda$receivedData$0 and returns its answer. and, negate and or combine it
 * with other predicates through the Predicate$_CC default helpers.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages;

import androidx.lifecycle.LiveData;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

import java.util.List;

public final class DiscoverFragmentFilter implements Predicate {
    /**
     * Stored by reference and read on every test call, so later edits to the caller's list affect
     * later results.
     */
    public final List list;

    public DiscoverFragmentFilter(List list) {
        this.list = list;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return DiscoverFragment._lambda$receivedData$0(this.list, (LiveData) obj);
    }
}
