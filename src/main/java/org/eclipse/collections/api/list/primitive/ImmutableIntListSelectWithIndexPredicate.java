/*
 * Adapts an int-and-int predicate into a serializable IntPredicate whose accept forwards the
 * predicate, the index array and each value to the selectWithIndex helper on ImmutableIntList$_CC.
 * Composition and test come from interface defaults.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class ImmutableIntListSelectWithIndexPredicate
        implements IntPredicate, Serializable
{
    public final IntIntPredicate predicate;
    public final int[] indexes;

    public ImmutableIntListSelectWithIndexPredicate(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The caller's array itself is stored, so whatever the helper leaves in it carries over
        // between accept calls on this instance.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(int value)
    {
        return ImmutableIntList$_CC._lambda$selectWithIndex$821f85e2$1(this.predicate, this.indexes, value);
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
        // The full package name avoids a clash with the imported j$ IntPredicate$_CC used by the
        // composition methods.
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, value);
    }
}
