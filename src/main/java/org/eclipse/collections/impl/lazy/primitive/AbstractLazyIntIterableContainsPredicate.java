/*
 * Captures one int and exposes it as a serializable IntPredicate. Its accept gives the captured
 * int and the tested element to a static helper on AbstractLazyIntIterable. The combinators and
 * test are routed to helpers that receive this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class AbstractLazyIntIterableContainsPredicate
        implements IntPredicate, Serializable
{
    /**
     * Fixed at construction; this is the predicate's only state.
     */
    public final int f$0;

    public AbstractLazyIntIterableContainsPredicate(int value)
    {
        this.f$0 = value;
    }

    /**
     * The captured value comes first: new AbstractLazyIntIterableContainsPredicate(7).accept(3)
     * calls _lambda$contains$65046d45$1(7, 3) and returns its boolean.
     */
    @Override
    public boolean accept(int each)
    {
        return AbstractLazyIntIterable._lambda$contains$65046d45$1(this.f$0, each);
    }

    /**
     * Combinators come from IntPredicate$_CC, given this instance as one operand.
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
     * Delegates to the Eclipse Collections IntPredicate$_CC helper with this instance and the
     * value.
     */
    @Override
    public boolean test(int each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, each);
    }
}
