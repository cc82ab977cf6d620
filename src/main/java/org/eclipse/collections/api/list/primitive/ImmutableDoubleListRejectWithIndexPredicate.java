/*
 * Wraps a double-and-int predicate as a serializable DoublePredicate: accept passes the predicate,
 * the index array and the value to a static ImmutableDoubleList$_CC helper. The methods and,
 * negate, or and test rely on interface defaults that receive this object.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class ImmutableDoubleListRejectWithIndexPredicate
        implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    public final int[] indexes;

    public ImmutableDoubleListRejectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The stored array is the caller's own, not a copy, so anything the helper changes in it
        // persists between calls and is seen by the caller.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(double value)
    {
        return ImmutableDoubleList$_CC._lambda$rejectWithIndex$3eba116$1(this.predicate, this.indexes, value);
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
        // Written with its full package because the imported j$ DoublePredicate$_CC, used by the
        // composition methods above, already owns the simple name.
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, value);
    }
}
