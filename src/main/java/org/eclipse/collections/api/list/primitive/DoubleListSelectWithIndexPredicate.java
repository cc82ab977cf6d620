/*
 * Turns a double-and-int predicate into a serializable DoublePredicate: accept hands the stored
 * predicate, the index array and each value to the static selectWithIndex helper on
 * DoubleList$_CC. Composition methods and test are left to interface defaults.
 */
package org.eclipse.collections.api.list.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class DoubleListSelectWithIndexPredicate
        implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    public final int[] indexes;

    public DoubleListSelectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        // The array is shared with whoever built this object, because only the reference is
        // stored, so state the helper leaves in it carries into later accept calls.
        this.indexes = indexes;
    }

    @Override
    public boolean accept(double value)
    {
        return DoubleList$_CC._lambda$selectWithIndex$826b84e8$1(this.predicate, this.indexes, value);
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
        // The full package name is needed because the import of the j$ DoublePredicate$_CC claims
        // the simple name used for composition.
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, value);
    }
}
