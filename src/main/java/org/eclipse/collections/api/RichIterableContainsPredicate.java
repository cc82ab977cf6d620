/*
 * Turns a RichIterable into a Predicate that accepts an object exactly when the iterable's
 * contains reports it present. The and, negate, or and test overrides delegate to the
 * Predicate$_CC default helpers with this instance.
 */
package org.eclipse.collections.api;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class RichIterableContainsPredicate<T>
    implements Predicate<T>,
    Serializable
{
    public final RichIterable<?> iterable;

    /**
     * No snapshot is taken and contains is asked anew on every call, so if the iterable changes
     * after construction, later answers follow those changes. A null iterable fails with a
     * NullPointerException on the first accept.
     */
    public RichIterableContainsPredicate(RichIterable<?> iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public final boolean accept(T object)
    {
        return this.iterable.contains(object);
    }

    @Override
    public java.util.function.Predicate and(java.util.function.Predicate predicate)
    {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public java.util.function.Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public java.util.function.Predicate or(java.util.function.Predicate predicate)
    {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(T object)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, object);
    }
}
