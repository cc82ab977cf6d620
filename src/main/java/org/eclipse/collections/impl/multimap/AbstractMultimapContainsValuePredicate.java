/*
 * A Predicate over value collections that holds the value being looked for; each call forwards
 * that value and the candidate collection to a static AbstractMultimap helper for containsValue
 * and returns its verdict. Because the stored value is fixed, one instance can be applied to every
 * collection of a single search.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.predicate.Predicate;

public final class AbstractMultimapContainsValuePredicate
        implements Predicate, Serializable
{
    public final Object value;

    public AbstractMultimapContainsValuePredicate(Object newValue)
    {
        this.value = newValue;
    }

    @Override
    public final boolean accept(Object argument1)
    {
        return AbstractMultimap._lambda$containsValue$18b5857b$1(this.value, (RichIterable) argument1);
    }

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

    @Override
    public boolean test(Object argument1)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, argument1);
    }
}
