/*
 * Bridges a DoubleIntPredicate and an int array to the plain DoublePredicate interface. accept
 * delegates the stored predicate, the stored array and the tested double to a static helper on
 * ImmutableDoubleStack$_CC and returns its verdict unchanged. and, negate, or and test each just
 * call a default helper.
 */
package org.eclipse.collections.api.stack.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

/**
 * Because the class is Serializable, a non-null predicate must also be serializable for an
 * instance to be written out.
 */
public final class ImmutableDoubleStackRejectWithIndexPredicate implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    /**
     * The array is shared, not copied: the caller's own object is the one that every accept call
     * passes along.
     */
    public final int[] indexes;

    public ImmutableDoubleStackRejectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    @Override
    public final boolean accept(double each)
    {
        return ImmutableDoubleStack$_CC._lambda$rejectWithIndex$cce75b22$1(this.predicate, this.indexes, each);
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
    public boolean test(double each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, each);
    }
}
