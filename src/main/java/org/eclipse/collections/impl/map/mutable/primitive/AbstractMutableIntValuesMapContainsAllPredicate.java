/*
 * Adapts an AbstractMutableIntValuesMap into a serializable IntPredicate. accept passes each int
 * to the map's _lambda$containsAll$2089a192$1$AbstractMutableIntValuesMap method and returns that
 * answer unchanged. and, negate, or and test are not built here; each forwards to a static default
 * helper. The map is bound once in the constructor and stays the same for the predicate's whole
 * life.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class AbstractMutableIntValuesMapContainsAllPredicate implements IntPredicate, Serializable
{
    /**
     * Holds the reference the caller passed in, not a copy, and is final. Every accept call
     * therefore consults that same map object.
     */
    public final AbstractMutableIntValuesMap f$0;

    public AbstractMutableIntValuesMapContainsAllPredicate(AbstractMutableIntValuesMap map)
    {
        this.f$0 = map;
    }

    @Override
    public final boolean accept(int each)
    {
        return this.f$0._lambda$containsAll$2089a192$1$AbstractMutableIntValuesMap(each);
    }

    @Override
    public j$.util.function.IntPredicate and(j$.util.function.IntPredicate predicate)
    {
        return IntPredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.IntPredicate negate()
    {
        return IntPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.IntPredicate or(j$.util.function.IntPredicate predicate)
    {
        return IntPredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(int each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, each);
    }
}
