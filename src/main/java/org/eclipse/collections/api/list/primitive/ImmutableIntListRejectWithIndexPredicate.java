/*
 * Adapts an int-and-int predicate into a serializable IntPredicate: accept forwards the predicate,
 * the index array and the value to a static ImmutableIntList$_CC helper. The methods and, negate,
 * or and test fall back on interface defaults given this.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class ImmutableIntListRejectWithIndexPredicate
        implements IntPredicate, Serializable
{
    public final IntIntPredicate predicate;
    public final int[] indexes;

    public ImmutableIntListRejectWithIndexPredicate(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // Because the reference is stored rather than a copy, any state the helper puts in the
        // array remains for later calls and for the caller.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(int value)
    {
        return ImmutableIntList$_CC._lambda$rejectWithIndex$821f85e2$1(this.predicate, this.indexes, value);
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
        // Fully qualified since the imported j$ IntPredicate$_CC, used for and, negate and or,
        // already takes the simple name.
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, value);
    }
}
