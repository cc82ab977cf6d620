/*
 * A single-argument Predicate built from a two-argument Predicate2 plus one fixed value, so a test
 * that needs an extra parameter can be passed where only one argument is supplied. Each accept
 * hands the predicate, the stored value and the candidate to a static AbstractMultimap helper and
 * returns its answer unchanged.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.Predicate2;

public final class AbstractMultimapBoundKeyPredicate
        implements Predicate, Serializable
{
    public final Predicate2 predicate;
    public final Object value;

    public AbstractMultimapBoundKeyPredicate(Predicate2 newPredicate, Object newValue)
    {
        this.predicate = newPredicate;
        this.value = newValue;
    }

    @Override
    public final boolean accept(Object argument1)
    {
        return AbstractMultimap._lambda$null$7db8cbc4$1(this.predicate, this.value, argument1);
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
