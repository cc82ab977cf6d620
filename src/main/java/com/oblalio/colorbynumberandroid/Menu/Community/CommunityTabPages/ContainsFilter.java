/*
 * A Predicate that accepts an object when the list given to the constructor contains it. The
 * object is cast to LiveData first, so any other type throws ClassCastException.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages;

import androidx.lifecycle.LiveData;

import java.util.function.Predicate;
import j$.util.function.Predicate$_CC;

import java.util.List;

public final class ContainsFilter implements Predicate {
    /**
     * Stored by reference, so test sees later changes made to the caller's list.
     */
    public final List list;

    public ContainsFilter(List list) {
        this.list = list;
    }

    /**
     * and, negate and or build combined predicates through the Predicate$_CC default helpers.
     */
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
        return this.list.contains((LiveData) obj);
    }
}
