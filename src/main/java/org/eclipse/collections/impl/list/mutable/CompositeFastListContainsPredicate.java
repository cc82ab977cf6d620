/*
 * Predicate that reports whether a FastList holds one fixed object. accept casts its input and
 * returns CompositeFastList.containsObject for the stored object and that list.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class CompositeFastListContainsPredicate
        implements Predicate, Serializable
{
    /**
     * Value searched for in every list; because it is fixed at construction, one instance can test
     * many lists for the same object.
     */
    public final Object object;

    public CompositeFastListContainsPredicate(Object object)
    {
        this.object = object;
    }

    @Override
    public boolean accept(Object each)
    {
        // The cast throws ClassCastException for any argument that is not a FastList.
        return CompositeFastList.containsObject(this.object, (FastList) each);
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
    public boolean test(Object each)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
