/*
 * A serializable LongPredicate that reports whether the LongBooleanHashMap bound in the
 * constructor holds a given long as a key. accept calls containsKey directly. and, negate, or and
 * test are not built here; each forwards to a static default helper on a LongPredicate$_CC class.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class LongBooleanHashMapContainsKeyPredicate
        implements LongPredicate, Serializable {
    /**
     * A final reference to the caller's map, not a copy of it.
     */
    public final LongBooleanHashMap f$0;

    public LongBooleanHashMapContainsKeyPredicate(LongBooleanHashMap map) {
        this.f$0 = map;
    }

    @Override
    public final boolean accept(long value) {
        // The lookup runs on the bound map at the moment accept is called, not when the predicate
        // is made. So the answer follows whatever keys the map holds at that time.
        return this.f$0.containsKey(value);
    }

    @Override
    public java.util.function.LongPredicate and(java.util.function.LongPredicate predicate) {
        return LongPredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public java.util.function.LongPredicate negate() {
        return LongPredicate$_CC.$default$negate(this);
    }

    @Override
    public java.util.function.LongPredicate or(java.util.function.LongPredicate predicate) {
        return LongPredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(long value) {
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, value);
    }
}
