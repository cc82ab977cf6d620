/*
 * Adapts an AbstractLazyDoubleIterable into a serializable Eclipse Collections DoublePredicate.
 * Each accept call is answered by a method on the held iterable. The j$.util.function combinators
 * and test go to shared static helpers that receive this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class AbstractLazyDoubleIterableContainsAllPredicate
        implements DoublePredicate, Serializable
{
    /**
     * Set once by the constructor and never null-checked, so a null iterable would make accept
     * throw NullPointerException. Serializing this predicate also writes the iterable, which must
     * then be serializable itself.
     */
    public final AbstractLazyDoubleIterable f$0;

    public AbstractLazyDoubleIterableContainsAllPredicate(AbstractLazyDoubleIterable newIterable)
    {
        this.f$0 = newIterable;
    }

    /**
     * Passes each straight to the held iterable's
     * _lambda$containsAll$6fb7e52e$1$AbstractLazyDoubleIterable and returns its answer unchanged.
     */
    @Override
    public boolean accept(double each)
    {
        return this.f$0._lambda$containsAll$6fb7e52e$1$AbstractLazyDoubleIterable(each);
    }

    /**
     * and, negate and or hold no logic of their own: each passes this instance, plus any other
     * operand, to a DoublePredicate$_CC helper.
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
     * test is answered by the Eclipse Collections DoublePredicate$_CC helper, given this instance
     * and the value.
     */
    @Override
    public boolean test(double each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, each);
    }
}
