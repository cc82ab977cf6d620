/*
 * Wraps an IntIntPredicate and an int array as a one-argument IntPredicate. Each accept call
 * delegates to a static helper on ImmutableIntStack$_CC with the stored predicate, the stored
 * array and the element, and returns its answer unchanged. The other overrides only reach default
 * helpers.
 */
package org.eclipse.collections.api.stack.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class ImmutableIntStackSelectWithIndexPredicate implements IntPredicate, Serializable
{
    public final IntIntPredicate predicate;
    /**
     * The final modifier fixes only the reference; the array itself is the caller's, and its
     * contents persist between accept calls.
     */
    public final int[] indexes;

    public ImmutableIntStackSelectWithIndexPredicate(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    @Override
    public final boolean accept(int each)
    {
        return ImmutableIntStack$_CC._lambda$selectWithIndex$741dbdaa$1(this.predicate, this.indexes, each);
    }

    /**
     * and, negate and or come from the j$.util.function default helpers and use this instance as
     * one operand.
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

    @Override
    public boolean test(int each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, each);
    }
}
