/*
 * Adapts an AbstractMutableDoubleValuesMap into a serializable DoublePredicate. accept passes each
 * double to the map's _lambda$containsAll$6fb7e52e$1$AbstractMutableDoubleValuesMap method and
 * returns that answer unchanged. and, negate, or and test are not built here; each forwards to a
 * static default helper. The map is bound once in the constructor and stays the same for the
 * predicate's whole life.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class AbstractMutableDoubleValuesMapContainsAllPredicate implements DoublePredicate, Serializable
{
    /**
     * Holds the reference the caller passed in, not a copy, and is final. Every accept call
     * therefore consults that same map object.
     */
    public final AbstractMutableDoubleValuesMap f$0;

    public AbstractMutableDoubleValuesMapContainsAllPredicate(AbstractMutableDoubleValuesMap map)
    {
        this.f$0 = map;
    }

    @Override
    public final boolean accept(double each)
    {
        return this.f$0._lambda$containsAll$6fb7e52e$1$AbstractMutableDoubleValuesMap(each);
    }

    @Override
    public j$.util.function.DoublePredicate and(j$.util.function.DoublePredicate predicate)
    {
        return DoublePredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.DoublePredicate negate()
    {
        return DoublePredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.DoublePredicate or(j$.util.function.DoublePredicate predicate)
    {
        return DoublePredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(double each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, each);
    }
}
