/*
 * Makes an int-and-int predicate usable as a serializable IntPredicate whose accept sends the
 * predicate, the index array and each value to the selectWithIndex helper on IntList$_CC.
 * Composition and test are interface defaults.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntListSelectWithIndexPredicate
        implements IntPredicate, Serializable
{
    public final IntIntPredicate predicate;
    public final int[] indexes;

    public IntListSelectWithIndexPredicate(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The caller's array is kept as is, so whatever the helper leaves in it carries from one
        // accept call to the next.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(int value)
    {
        return IntList$_CC._lambda$selectWithIndex$96199174$1(this.predicate, this.indexes, value);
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
        // The full name avoids clashing with the imported j$ IntPredicate$_CC used by the
        // composition methods above.
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, value);
    }
}
