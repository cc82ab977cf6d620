/*
 * Wraps another DoublePredicate in a serializable DoublePredicate. Its accept passes the wrapped
 * predicate and the tested element together to a static helper on AbstractLazyDoubleIterable.
 * Combinators and test go through shared static helpers that receive this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class AbstractLazyDoubleIterableRejectPredicate
        implements DoublePredicate, Serializable
{
    /**
     * Stored as given with no null check; serializing this object also serializes the wrapped
     * predicate.
     */
    public final DoublePredicate f$0;

    public AbstractLazyDoubleIterableRejectPredicate(DoublePredicate newPredicate)
    {
        this.f$0 = newPredicate;
    }

    /**
     * Argument order matters: the wrapped predicate is passed first, then each, and the helper's
     * boolean is returned as is.
     */
    @Override
    public boolean accept(double each)
    {
        return AbstractLazyDoubleIterable._lambda$reject$ce2d71ff$1(this.f$0, each);
    }

    /**
     * and, negate and or are built by DoublePredicate$_CC from this instance rather than from the
     * wrapped predicate.
     */
    @Override
    public j$.util.function.DoublePredicate and(j$.util.function.DoublePredicate other)
    {
        return DoublePredicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.DoublePredicate negate()
    {
        return DoublePredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.DoublePredicate or(j$.util.function.DoublePredicate other)
    {
        return DoublePredicate$_CC.$default$or(this, other);
    }

    /**
     * Routed to the Eclipse Collections DoublePredicate$_CC helper with this instance and the
     * value.
     */
    @Override
    public boolean test(double each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, each);
    }
}
