/*
 * Wraps a Predicate and an Object array so that each test goes to the static
 * FlatCollectBooleanToObjectIterable.acceptWithArray2 with both. No iterable instance is held,
 * only these two references.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectBooleanToObjectIterablePredicate2<T>
        implements Predicate<T>, Serializable
{
    public final Predicate<? super T> predicate;
    /**
     * The array is kept by reference, not copied. Any changes acceptWithArray2 makes to it stay
     * visible to the code that passed it in, across calls.
     */
    public final Object[] objects;

    public FlatCollectBooleanToObjectIterablePredicate2(Predicate<? super T> predicate, Object[] objects)
    {
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public final boolean accept(T each)
    {
        // The wrapped predicate is passed to the static helper unchanged. This class adds no
        // caching or short-circuiting of its own.
        return FlatCollectBooleanToObjectIterable.acceptWithArray2(this.predicate, this.objects, each);
    }

    // Forwards to the desugared default implementations of the interfaces.
    @Override
    public j$.util.function.Predicate and(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.Predicate or(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(T each)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
