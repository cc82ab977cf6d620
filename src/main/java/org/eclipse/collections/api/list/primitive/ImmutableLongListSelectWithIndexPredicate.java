/*
 * Adapts a long-and-int predicate into a serializable LongPredicate whose accept forwards the
 * predicate, the index array and each value to the selectWithIndex helper on
 * ImmutableLongList$_CC. Composition methods and test come from interface defaults.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class ImmutableLongListSelectWithIndexPredicate
        implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    /**
     * The field holds the very array passed to the constructor, so anything the helper writes into
     * it carries over to later calls.
     */
    public final int[] indexes;

    public ImmutableLongListSelectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    @Override
    public boolean accept(long value)
    {
        return ImmutableLongList$_CC._lambda$selectWithIndex$272f37d6$1(this.predicate, this.indexes, value);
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
        // The package is spelled out because the imported j$ LongPredicate$_CC already uses the
        // simple name for the composition methods.
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, value);
    }
}
