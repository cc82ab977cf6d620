/*
 * Provides one shared, stateless, serializable two-argument step that takes the sorted set of
 * sorted sets built so far and one more element and returns a sorted set of sorted sets. value
 * hands both arguments to SortedSetIterables._lambda$powerSet$f2afc14c$1, and apply and andThen go
 * through the Function2$_CC and BiFunction$_CC helpers.
 */
package org.eclipse.collections.impl.utility.internal;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;
import org.eclipse.collections.api.set.sorted.MutableSortedSet;

public final class SortedSetIterablesPowerSet<T>
        implements Function2<MutableSortedSet<MutableSortedSet<T>>, T, MutableSortedSet<MutableSortedSet<T>>>, Serializable
{
    /**
     * The wildcard type lets one shared object serve any element type, so callers cast it to the T
     * they need.
     */
    public static final SortedSetIterablesPowerSet<?> INSTANCE = new SortedSetIterablesPowerSet<>();

    private SortedSetIterablesPowerSet()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public MutableSortedSet<MutableSortedSet<T>> apply(MutableSortedSet<MutableSortedSet<T>> sofar, T each)
    {
        return (MutableSortedSet<MutableSortedSet<T>>) Function2$_CC.$default$apply(this, sofar, each);
    }

    @Override
    public MutableSortedSet<MutableSortedSet<T>> value(MutableSortedSet<MutableSortedSet<T>> sofar, T each)
    {
        // The result has the same type as sofar, so a fold can feed it back as the next sofar, one
        // element at a time.
        return (MutableSortedSet<MutableSortedSet<T>>) SortedSetIterables._lambda$powerSet$f2afc14c$1(sofar, each);
    }
}
