/*
 * Holds another IntPredicate and exposes a serializable IntPredicate. Its accept passes that
 * predicate with each int to a static helper on AbstractLazyIntIterable. and, negate, or and test
 * are built by shared static helpers from this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class AbstractLazyIntIterableRejectPredicate
        implements IntPredicate, Serializable
{
    /**
     * Kept exactly as passed in, null included; it is serialized along with this object.
     */
    public final IntPredicate f$0;

    public AbstractLazyIntIterableRejectPredicate(IntPredicate newPredicate)
    {
        this.f$0 = newPredicate;
    }

    /**
     * The wrapped predicate is the first argument and each the second; the helper's result is
     * returned directly.
     */
    @Override
    public boolean accept(int each)
    {
        return AbstractLazyIntIterable._lambda$reject$cb127313$1(this.f$0, each);
    }

    /**
     * These combine this wrapper, not the wrapped predicate, via IntPredicate$_CC.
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
     * Answered by the Eclipse Collections IntPredicate$_CC helper, given this instance and the
     * value.
     */
    @Override
    public boolean test(int each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, each);
    }
}
