/*
 * Holds one object so it can be used where a predicate over predicates is expected; accept hands
 * that object and the incoming predicate to
 * Predicates.NoneOfIterablePredicate.evaluateNoneOfIterable.
 */
package org.eclipse.collections.impl.block.factory;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

/**
 * Tests each given predicate against the captured object.
 */
public final class NoneOfIterablePredicateAdapter<T>
        implements Predicate<Predicate<? super T>>, Serializable
{
    /**
     * Set once at construction, so every accept call sees the same object.
     */
    public final T object;

    public NoneOfIterablePredicateAdapter(T object)
    {
        this.object = object;
    }

    @Override
    public final boolean accept(Predicate<? super T> predicate)
    {
        return Predicates.NoneOfIterablePredicate.evaluateNoneOfIterable(this.object, predicate);
    }
}
