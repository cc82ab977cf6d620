/*
 * Wraps an IntPredicate as an object Predicate: accept returns whatever an allSatisfy-named method
 * on the owning CollectIntIterable answers for the stored IntPredicate and the element. test
 * reuses the Eclipse Collections Predicate default, while and, negate and or build composed
 * j$.util.function.Predicate objects from this one through the j$ Predicate$_CC defaults.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class CollectIntIterableAllSatisfyPredicate
        implements Predicate, Serializable
{
    /**
     * Set once by the constructor; it must be serializable for this predicate to serialize.
     */
    public final IntPredicate predicate;
    /**
     * Not null-checked; a null iterable throws a NullPointerException on the first accept.
     */
    public final CollectIntIterable iterable;

    public CollectIntIterableAllSatisfyPredicate(CollectIntIterable newIterable, IntPredicate newPredicate)
    {
        this.iterable = newIterable;
        this.predicate = newPredicate;
    }

    /**
     * Passes the predicate and the raw element in that order and returns the answer unchanged.
     */
    @Override
    public boolean accept(Object each)
    {
        return this.iterable._lambda$allSatisfy$4a7b4395$1$CollectIntIterable(this.predicate, each);
    }

    /**
     * Returns a new composed predicate rather than changing this one.
     */
    @Override
    public j$.util.function.Predicate and(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.Predicate or(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$or(this, other);
    }

    /**
     * Fully qualified to avoid a clash with the imported j$ Predicate$_CC helper.
     */
    @Override
    public boolean test(Object each)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
