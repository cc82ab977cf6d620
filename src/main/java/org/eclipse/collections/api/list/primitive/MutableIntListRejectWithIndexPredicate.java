/*
 * Exposes an int-and-int predicate as a serializable IntPredicate: accept forwards the predicate,
 * the index array and the value to a static MutableIntList$_CC helper. The methods and, negate, or
 * and test defer to interface defaults given this.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class MutableIntListRejectWithIndexPredicate
        implements IntPredicate, Serializable
{
    public final IntIntPredicate predicate;
    public final int[] indexes;

    public MutableIntListRejectWithIndexPredicate(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // Storing the reference instead of a copy means any state the helper keeps in the array
        // persists between calls and is shared with the caller.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(int value)
    {
        return MutableIntList$_CC._lambda$rejectWithIndex$228fe1be$1(this.predicate, this.indexes, value);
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
        // Fully qualified because the simple name IntPredicate$_CC is taken by the imported j$
        // helper for and, negate and or.
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, value);
    }
}
