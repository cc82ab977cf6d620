/*
 * Makes an int-and-int predicate usable as a serializable IntPredicate: accept sends the
 * predicate, the index array and the value to a static IntList$_CC helper. The methods and,
 * negate, or and test defer to interface defaults that receive this.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntListRejectWithIndexPredicate
        implements IntPredicate, Serializable
{
    public final IntIntPredicate predicate;
    public final int[] indexes;

    public IntListRejectWithIndexPredicate(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // Keeping the reference instead of a copy means any state the helper stores in the array
        // is seen on the next call and by the caller.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(int value)
    {
        return IntList$_CC._lambda$rejectWithIndex$96199174$1(this.predicate, this.indexes, value);
    }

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
    public boolean test(int value)
    {
        // Fully qualified because the imported j$ IntPredicate$_CC, used for and, negate and or,
        // already holds the simple name.
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, value);
    }
}
