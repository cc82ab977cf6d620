/*
 * A finishing function that turns a mutable sorted bag into an immutable sorted bag by calling
 * toImmutable. It holds no fields, so the one shared INSTANCE serves all callers. The andThen and
 * compose methods come from the default helpers.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.Function;
import j$.util.function.Function$_CC;

import org.eclipse.collections.api.bag.sorted.ImmutableSortedBag;
import org.eclipse.collections.api.bag.sorted.MutableSortedBag;

public final class SortedBagToImmutable<T>
        implements java.util.function.Function<MutableSortedBag<T>, ImmutableSortedBag<T>>
{
    public static final SortedBagToImmutable INSTANCE = new SortedBagToImmutable();

    private SortedBagToImmutable()
    {
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ImmutableSortedBag<T> apply(MutableSortedBag<T> bag)
    {
        // The cast only repeats the parameter's declared type. The ImmutableSortedBag result is
        // returned as toImmutable gives it.
        return ((MutableSortedBag<T>) bag).toImmutable();
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
