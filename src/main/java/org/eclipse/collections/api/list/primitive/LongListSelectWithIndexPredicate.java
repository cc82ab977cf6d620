/*
 * Makes a long-and-int predicate usable as a serializable LongPredicate whose accept sends the
 * predicate, the index array and each value to the selectWithIndex helper on LongList$_CC.
 * Composition methods and test are interface defaults.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class LongListSelectWithIndexPredicate
        implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    public final int[] indexes;

    public LongListSelectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // Because only the reference is kept, whatever the helper leaves in the array carries over
        // between accept calls on this instance.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(long value)
    {
        return LongList$_CC._lambda$selectWithIndex$46faa71e$1(this.predicate, this.indexes, value);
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
        // The package is spelled out so as not to clash with the imported j$ LongPredicate$_CC
        // used for composition.
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, value);
    }
}
