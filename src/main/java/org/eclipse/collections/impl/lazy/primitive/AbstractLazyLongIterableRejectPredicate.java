/*
 * Wraps a LongPredicate as a serializable LongPredicate. Its accept gives the wrapped predicate
 * and each long to a static helper on AbstractLazyLongIterable. and, negate, or and test are
 * formed by static helpers from this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class AbstractLazyLongIterableRejectPredicate
        implements LongPredicate, Serializable
{
    /**
     * Stored without checks; a null would be passed through to the helper on every accept call.
     */
    public final LongPredicate f$0;

    public AbstractLazyLongIterableRejectPredicate(LongPredicate newPredicate)
    {
        this.f$0 = newPredicate;
    }

    /**
     * The wrapped predicate goes first, then each; the helper's answer is returned with no further
     * logic here.
     */
    @Override
    public boolean accept(long each)
    {
        return AbstractLazyLongIterable._lambda$reject$2d55f875$1(this.f$0, each);
    }

    /**
     * The combinators operate on this wrapper through LongPredicate$_CC, not on the wrapped
     * predicate directly.
     */
    @Override
    public j$.util.function.LongPredicate and(j$.util.function.LongPredicate other)
    {
        return LongPredicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.LongPredicate negate()
    {
        return LongPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.LongPredicate or(j$.util.function.LongPredicate other)
    {
        return LongPredicate$_CC.$default$or(this, other);
    }

    /**
     * Routed to the Eclipse Collections LongPredicate$_CC helper with this instance and the value.
     */
    @Override
    public boolean test(long each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
