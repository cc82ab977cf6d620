/*
 * Exposes a double-and-int predicate as a serializable DoublePredicate: accept forwards the
 * predicate, the index array and the value to a static MutableDoubleList$_CC helper. The methods
 * and, negate, or and test use interface defaults with this as receiver.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class MutableDoubleListRejectWithIndexPredicate
        implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    public final int[] indexes;

    public MutableDoubleListRejectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The caller's array is kept rather than a copy, so any state the helper writes into it
        // survives from one accept call to the next.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(double value)
    {
        return MutableDoubleList$_CC._lambda$rejectWithIndex$1531283a$1(this.predicate, this.indexes, value);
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
        // Fully qualified because the imported j$ DoublePredicate$_CC, used for and, negate and
        // or, already owns the simple name.
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, value);
    }
}
