/*
 * Wraps a double-and-int predicate as a serializable DoublePredicate whose accept forwards the
 * predicate, the index array and the value to the selectWithIndex helper on
 * ImmutableDoubleList$_CC. The methods and, negate, or and test are interface defaults applied to
 * this.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class ImmutableDoubleListSelectWithIndexPredicate
        implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    /**
     * The field holds the same array object the constructor received, so values left in it by the
     * helper survive from one accept call to the next.
     */
    public final int[] indexes;

    public ImmutableDoubleListSelectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    @Override
    public boolean accept(double value)
    {
        return ImmutableDoubleList$_CC._lambda$selectWithIndex$3eba116$1(this.predicate, this.indexes, value);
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
        // Needs the full package because the simple name DoublePredicate$_CC is bound to the
        // imported j$ class used for composition.
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, value);
    }
}
