/*
 * Adapts a long-and-int predicate into a serializable LongPredicate: accept forwards the
 * predicate, the index array and the value to a static ImmutableLongList$_CC helper. The methods
 * and, negate, or and test use interface defaults with this as the receiver.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class ImmutableLongListRejectWithIndexPredicate
        implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    public final int[] indexes;

    public ImmutableLongListRejectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // No copy is made, so the helper and the caller share this array, and its contents persist
        // from one accept call to the next.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(long value)
    {
        return ImmutableLongList$_CC._lambda$rejectWithIndex$272f37d6$1(this.predicate, this.indexes, value);
    }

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

    @Override
    public boolean test(long value)
    {
        // Fully qualified because the simple name LongPredicate$_CC refers to the imported j$
        // helper used for and, negate and or.
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, value);
    }
}
