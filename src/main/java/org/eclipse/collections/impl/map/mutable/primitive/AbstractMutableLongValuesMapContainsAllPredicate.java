/*
 * Adapts an AbstractMutableLongValuesMap into a serializable LongPredicate. accept passes each
 * long to the map's _lambda$containsAll$65b65144$1$AbstractMutableLongValuesMap method and returns
 * that answer unchanged. and, negate, or and test are not built here; each forwards to a static
 * default helper. The map is bound once in the constructor and stays the same for the predicate's
 * whole life.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class AbstractMutableLongValuesMapContainsAllPredicate implements LongPredicate, Serializable
{
    /**
     * Holds the reference the caller passed in, not a copy, and is final. Every accept call
     * therefore consults that same map object.
     */
    public final AbstractMutableLongValuesMap f$0;

    public AbstractMutableLongValuesMapContainsAllPredicate(AbstractMutableLongValuesMap map)
    {
        this.f$0 = map;
    }

    @Override
    public final boolean accept(long each)
    {
        return this.f$0._lambda$containsAll$65b65144$1$AbstractMutableLongValuesMap(each);
    }

    @Override
    public j$.util.function.LongPredicate and(j$.util.function.LongPredicate predicate)
    {
        return LongPredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.LongPredicate negate()
    {
        return LongPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.LongPredicate or(j$.util.function.LongPredicate predicate)
    {
        return LongPredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(long each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
