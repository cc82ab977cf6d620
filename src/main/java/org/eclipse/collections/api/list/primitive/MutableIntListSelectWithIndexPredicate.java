/*
 * Exposes an int-and-int predicate as a serializable IntPredicate whose accept forwards the
 * predicate, the index array and each value to the selectWithIndex helper on MutableIntList$_CC.
 * Composition and test come from interface defaults.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class MutableIntListSelectWithIndexPredicate
        implements IntPredicate, Serializable
{
    public final IntIntPredicate predicate;
    public final int[] indexes;

    public MutableIntListSelectWithIndexPredicate(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // Only the reference is kept, so whatever the helper writes into the array is still there
        // on the next accept call.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(int value)
    {
        return MutableIntList$_CC._lambda$selectWithIndex$228fe1be$1(this.predicate, this.indexes, value);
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
        // The package is spelled out to avoid a clash with the imported j$ IntPredicate$_CC used
        // by the composition methods.
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, value);
    }
}
