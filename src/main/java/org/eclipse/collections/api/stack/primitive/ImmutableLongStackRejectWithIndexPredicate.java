/*
 * Adapts a LongIntPredicate and an int array to the one-argument LongPredicate interface. accept
 * forwards the stored predicate, the stored array and the tested long to a static helper on
 * ImmutableLongStack$_CC and returns its boolean unchanged. and, negate, or and test carry no
 * logic of their own beyond calling default helpers.
 */
package org.eclipse.collections.api.stack.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

/**
 * Serializing an instance writes predicate as well, so a non-null predicate needs to be
 * serializable too.
 */
public final class ImmutableLongStackRejectWithIndexPredicate implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    /**
     * Shared with the caller, not copied, so anything stored here lasts from one accept call to
     * the next.
     */
    public final int[] indexes;

    public ImmutableLongStackRejectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    @Override
    public final boolean accept(long each)
    {
        return ImmutableLongStack$_CC._lambda$rejectWithIndex$fa0a102c$1(this.predicate, this.indexes, each);
    }

    @Override
    public j$.util.function.LongPredicate and(j$.util.function.LongPredicate other)
    {
        return LongPredicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.LongPredicate negate()
    {
        return LongPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.LongPredicate or(j$.util.function.LongPredicate other)
    {
        return LongPredicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(long each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
