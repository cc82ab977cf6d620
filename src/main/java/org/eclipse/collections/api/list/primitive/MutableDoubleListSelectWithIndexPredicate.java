/*
 * Exposes a double-and-int predicate as a serializable DoublePredicate whose accept forwards the
 * predicate, the index array and each value to the selectWithIndex helper on
 * MutableDoubleList$_CC. The methods and, negate, or and test are interface defaults applied to
 * this.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class MutableDoubleListSelectWithIndexPredicate
        implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    public final int[] indexes;

    public MutableDoubleListSelectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The field holds the very array given to the constructor, so contents left by the helper
        // carry over to later calls and back to the caller.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(double value)
    {
        return MutableDoubleList$_CC._lambda$selectWithIndex$1531283a$1(this.predicate, this.indexes, value);
    }

    @Override
    public j$.util.function.DoublePredicate and(j$.util.function.DoublePredicate other)
    {
        return DoublePredicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.DoublePredicate negate()
    {
        return DoublePredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.DoublePredicate or(j$.util.function.DoublePredicate other)
    {
        return DoublePredicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(double value)
    {
        // The full package name is needed because the simple name DoublePredicate$_CC is bound to
        // the imported j$ helper used for composition.
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, value);
    }
}
