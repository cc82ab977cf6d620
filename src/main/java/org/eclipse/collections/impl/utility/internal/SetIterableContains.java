/*
 * Serves as a serializable Predicate that accepts an object exactly when a captured SetIterable
 * contains it. accept asks the set directly, test forwards through the Predicate$_CC helper, and
 * and, or and negate build combined java.util.function predicates from this one.
 */
package org.eclipse.collections.impl.utility.internal;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.set.SetIterable;

public final class SetIterableContains<T> implements Predicate<T>, Serializable
{
    /**
     * The constructor stores this reference as it is, so later changes to the set change what
     * accept returns, and a null set makes accept throw a NullPointerException.
     */
    public final SetIterable<T> iterable;

    public SetIterableContains(SetIterable<T> iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public boolean accept(T object)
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
