/*
 * Exposes a long-and-int predicate as a serializable LongPredicate: accept forwards the predicate,
 * the index array and the value to a static MutableLongList$_CC helper. The methods and, negate,
 * or and test use interface defaults with this as receiver.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class MutableLongListRejectWithIndexPredicate
        implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    public final int[] indexes;

    public MutableLongListRejectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The constructor stores the caller's own array rather than a copy, so any change the
        // helper makes persists across calls.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(long value)
    {
        return MutableLongList$_CC._lambda$rejectWithIndex$fd6db33a$1(this.predicate, this.indexes, value);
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
        // Fully qualified because the imported j$ LongPredicate$_CC, used for and, negate and or,
        // already takes the simple name.
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, value);
    }
}
