/*
 * Tests whether a set is an instance of a class fixed at construction, usable both as an Eclipse
 * Collections predicate and as a java.util.function predicate. accept does the check, test reaches
 * accept through the Predicate default, and and, negate and or build composed predicates from the
 * interface defaults.
 */
package org.eclipse.collections.impl.factory;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;
import java.util.Set;

import org.eclipse.collections.api.block.predicate.Predicate;

/**
 * InstanceOfPredicate is a predicate that evaluates to true if the item is an
 * instance of the specified class.
 */
public final class InstanceOfPredicate implements Predicate<Set<Object>>, Serializable
{
    public final Class<?> type;

    public InstanceOfPredicate(Class<?> type)
    {
        this.type = type;
    }

    public final boolean accept(Set<Object> newObject)
    {
        // Class.isInstance returns false for a null argument, so a null set is rejected without
        // throwing; a null type would throw here instead.
        return this.type.isInstance(newObject);
    }

    @Override
    public java.util.function.Predicate<Set<Object>> and(java.util.function.Predicate<? super Set<Object>> predicate)
    {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public java.util.function.Predicate<Set<Object>> negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public java.util.function.Predicate<Set<Object>> or(java.util.function.Predicate<? super Set<Object>> predicate)
    {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(Set<Object> newObject)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, newObject);
    }
}
