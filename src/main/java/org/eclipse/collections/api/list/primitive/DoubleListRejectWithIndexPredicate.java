/*
 * Turns a double-and-int predicate into a serializable DoublePredicate: accept passes the stored
 * predicate, the index array and the value to a static DoubleList$_CC helper. The methods and,
 * negate, or and test defer to interface defaults, with this as the receiver.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class DoubleListRejectWithIndexPredicate
        implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    public final int[] indexes;

    public DoubleListRejectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The constructor stores the caller's own array rather than a copy, so any change the
        // helper makes stays visible from one call to the next.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(double value)
    {
        return DoubleList$_CC._lambda$rejectWithIndex$826b84e8$1(this.predicate, this.indexes, value);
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
        // Fully qualified because the simple name DoublePredicate$_CC already refers to the
        // imported j$ helper that and, negate and or use.
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, value);
    }
}
