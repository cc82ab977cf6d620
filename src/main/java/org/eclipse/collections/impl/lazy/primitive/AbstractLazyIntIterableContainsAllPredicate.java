/*
 * Turns an AbstractLazyIntIterable into a serializable Eclipse Collections IntPredicate: accept
 * asks the held iterable's own method about each int. and, negate, or and test go to static
 * helpers that receive this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class AbstractLazyIntIterableContainsAllPredicate
        implements IntPredicate, Serializable
{
    /**
     * Assigned once in the constructor without a null check; a null here surfaces as
     * NullPointerException on the first accept call.
     */
    public final AbstractLazyIntIterable f$0;

    public AbstractLazyIntIterableContainsAllPredicate(AbstractLazyIntIterable newIterable)
    {
        this.f$0 = newIterable;
    }

    /**
     * Hands each to the iterable's _lambda$containsAll$2089a192$1$AbstractLazyIntIterable and
     * returns that result without change.
     */
    @Override
    public boolean accept(int each)
    {
        return this.f$0._lambda$containsAll$2089a192$1$AbstractLazyIntIterable(each);
    }

    /**
     * The three combinators only pass this instance, and any other operand, to IntPredicate$_CC.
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
     * test is not implemented here; it calls the Eclipse Collections IntPredicate$_CC helper with
     * this instance and each.
     */
    @Override
    public boolean test(int each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, each);
    }
}
