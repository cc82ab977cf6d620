/*
 * Binds a Predicate2 to one fixed value so it can serve as a single-argument Predicate. It holds
 * the same fields as AbstractMultimapBoundKeyPredicate, but accept forwards to a different static
 * helper on AbstractMultimap, so swapping one class for the other changes which helper decides the
 * result.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.Predicate2;

public final class AbstractMultimapBoundPredicate
        implements Predicate, Serializable
{
    public final Predicate2 predicate;
    public final Object value;

    public AbstractMultimapBoundPredicate(Predicate2 newPredicate, Object newValue)
    {
        this.predicate = newPredicate;
        this.value = newValue;
    }

    @Override
    public final boolean accept(Object argument1)
    {
        return AbstractMultimap._lambda$null$7db8cbc4$2(this.predicate, this.value, argument1);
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
