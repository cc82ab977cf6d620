/*
 * Adapts an ObjectIntPredicate into a one-argument Predicate over ObjectIntPair entries, so
 * AbstractHashBag can run its all-satisfy check through code that only takes a plain Predicate.
 * The wrapped predicate is fixed at construction. accept passes it, with each pair, to a static
 * AbstractHashBag helper whose boolean is the answer.
 */
package org.eclipse.collections.impl.bag.mutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.ObjectIntPredicate;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

public final class AbstractHashBagAllSatisfyWithOccurrencesPredicate implements Predicate, Serializable {
    /**
     * Assigned once in the constructor. Serializing this adapter also requires the wrapped
     * predicate to be serializable.
     */
    public final ObjectIntPredicate f$0;

    public AbstractHashBagAllSatisfyWithOccurrencesPredicate(ObjectIntPredicate predicate) {
        this.f$0 = predicate;
    }

    @Override
    public final boolean accept(Object object) {
        // The cast throws ClassCastException for anything that is not an ObjectIntPair. A null
        // argument passes the cast and reaches the helper as null.
        return AbstractHashBag._lambda$allSatisfyWithOccurrences$632efc75$1(this.f$0, (ObjectIntPair<?>) object);
    }

    @Override
    public j$.util.function.Predicate and(j$.util.function.Predicate other) {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.Predicate or(j$.util.function.Predicate other) {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Object object) {
        // test goes through the api Predicate$_CC default rather than calling accept here, so
        // overriding accept alone changes both entry points.
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, object);
    }
}
