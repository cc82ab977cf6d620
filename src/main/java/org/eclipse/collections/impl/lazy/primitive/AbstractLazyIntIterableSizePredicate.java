/*
 * Supplies a single stateless, serializable IntPredicate whose accept forwards each int to a
 * static helper on AbstractLazyIntIterable. Because it holds no fields, one shared INSTANCE is
 * enough. The combinators and test are routed to static helpers.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class AbstractLazyIntIterableSizePredicate
        implements IntPredicate, Serializable
{
    /**
     * Built during class initialization; callers share it because the constructor is private.
     */
    public static final AbstractLazyIntIterableSizePredicate INSTANCE = new AbstractLazyIntIterableSizePredicate();

    private AbstractLazyIntIterableSizePredicate()
    {
    }

    /**
     * Only the tested int is passed, since no state is captured, and the helper's result is
     * returned unchanged.
     */
    @Override
    public boolean accept(int each)
    {
        return AbstractLazyIntIterable._lambda$size$eefe19e9$1(each);
    }

    /**
     * Each combinator passes this shared instance to IntPredicate$_CC to build its result.
     */
    @Override
    public j$.util.function.IntPredicate and(j$.util.function.IntPredicate other)
    {
        return IntPredicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.IntPredicate negate()
    {
        return IntPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.IntPredicate or(j$.util.function.IntPredicate other)
    {
        return IntPredicate$_CC.$default$or(this, other);
    }

    /**
     * Uses the Eclipse Collections IntPredicate$_CC helper with this instance and the value.
     */
    @Override
    public boolean test(int each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, each);
    }
}
