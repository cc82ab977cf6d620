/*
 * Makes a long-and-int predicate usable as a serializable LongPredicate: accept sends the
 * predicate, the index array and the value to a static LongList$_CC helper. The methods and,
 * negate, or and test defer to interface defaults, each given this.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class LongListRejectWithIndexPredicate
        implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    public final int[] indexes;

    public LongListRejectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The reference is stored rather than a copy, so state the helper keeps in the array
        // persists across calls and is visible to the caller.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(long value)
    {
        return LongList$_CC._lambda$rejectWithIndex$46faa71e$1(this.predicate, this.indexes, value);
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
        // Fully qualified because the simple name LongPredicate$_CC is taken by the imported j$
        // helper used for and, negate and or.
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, value);
    }
}
