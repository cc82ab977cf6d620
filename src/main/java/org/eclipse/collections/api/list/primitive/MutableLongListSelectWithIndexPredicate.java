/*
 * Exposes a long-and-int predicate as a serializable LongPredicate whose accept forwards the
 * predicate, the index array and each value to the selectWithIndex helper on MutableLongList$_CC.
 * Composition methods and test are interface defaults.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class MutableLongListSelectWithIndexPredicate
        implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    public final int[] indexes;

    public MutableLongListSelectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The field is the very array the constructor received, so whatever the helper leaves in
        // it carries over between accept calls.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(long value)
    {
        return MutableLongList$_CC._lambda$selectWithIndex$fd6db33a$1(this.predicate, this.indexes, value);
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
        // The full package name avoids a clash with the imported j$ LongPredicate$_CC used by the
        // composition methods above.
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, value);
    }
}
