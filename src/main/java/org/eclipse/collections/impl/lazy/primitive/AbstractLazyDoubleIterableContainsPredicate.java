/*
 * Wraps one captured double as a serializable DoublePredicate whose accept hands that value and
 * the tested element to a static helper on AbstractLazyDoubleIterable. The combinators and test
 * are routed to static helpers that receive this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class AbstractLazyDoubleIterableContainsPredicate
        implements DoublePredicate, Serializable
{
    /**
     * The captured value is fixed at construction; the predicate keeps no other state and never
     * changes it.
     */
    public final double f$0;

    public AbstractLazyDoubleIterableContainsPredicate(double value)
    {
        this.f$0 = value;
    }

    /**
     * The captured value goes first and the tested element second; for example, new
     * AbstractLazyDoubleIterableContainsPredicate(2.5).accept(1.0) calls
     * _lambda$contains$3024cb9b$1(2.5, 1.0).
     */
    @Override
    public boolean accept(double each)
    {
        return AbstractLazyDoubleIterable._lambda$contains$3024cb9b$1(this.f$0, each);
    }

    /**
     * The combinators delegate to DoublePredicate$_CC with this instance as the first operand.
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
     * Defers to the Eclipse Collections DoublePredicate$_CC helper with this instance and the
     * value.
     */
    @Override
    public boolean test(double each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, each);
    }
}
