/*
 * Supplies an IntPredicate over int values for a SortedBag selectDuplicates operation, and it is
 * shared through INSTANCE because it holds no state. accept hands the int to a static helper on
 * SortedBag$_CC, while and, negate, or and test reuse the defaults in the two IntPredicate$_CC
 * classes.
 */
package org.eclipse.collections.api.bag.sorted;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class SortedBagSelectDuplicatesPredicate implements IntPredicate, Serializable
{
    public static final SortedBagSelectDuplicatesPredicate INSTANCE = new SortedBagSelectDuplicatesPredicate();

    /**
     * Private, so code outside this class goes through INSTANCE instead of constructing new
     * predicates.
     */
    private SortedBagSelectDuplicatesPredicate()
    {
    }

    @Override
    public final boolean accept(int i)
    {
        return SortedBag$_CC._lambda$selectDuplicates$1a5980a$1(i);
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
    public boolean test(int i)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, i);
    }
}
