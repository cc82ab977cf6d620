/*
 * Exposes Sets.acceptSet as a stateless, serializable predicate over sets, shared through
 * INSTANCE, for places that expect either an Eclipse Collections or a java.util.function
 * predicate. accept holds the logic, test reaches it through the Predicate default, and and,
 * negate and or compose it with other predicates.
 */
package org.eclipse.collections.impl.factory;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;
import java.util.Set;

import org.eclipse.collections.api.block.predicate.Predicate;

/**
 * A Predicate on sets whose test is defined in Sets.
 */
public final class SetPredicate implements Predicate<Set<Object>>, Serializable
{
    public static final SetPredicate INSTANCE = new SetPredicate();

    private SetPredicate()
    {
        // Singleton
    }

    public final boolean accept(Set<Object> set)
    {
        // The result depends only on the argument; the predicate keeps no state between calls,
        // which is why one shared instance is enough.
        return Sets.acceptSet(set);
    }

    @Override
    public j$.util.function.Predicate<Set<Object>> and(j$.util.function.Predicate<? super Set<Object>> predicate)
    {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.Predicate<Set<Object>> negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.Predicate<Set<Object>> or(j$.util.function.Predicate<? super Set<Object>> predicate)
    {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(Set<Object> set)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, set);
    }
}
