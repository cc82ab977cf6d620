/*
 * A finishing function that converts a mutable list multimap to an immutable one through
 * toImmutable. It has no fields, so the one shared INSTANCE is reused. The andThen and compose
 * methods come from the library's default helpers.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.Function;
import j$.util.function.Function$_CC;

import org.eclipse.collections.api.multimap.list.ImmutableListMultimap;
import org.eclipse.collections.api.multimap.list.MutableListMultimap;

public final class ListMultimapToImmutable<K, V>
        implements java.util.function.Function<MutableListMultimap<K, V>, ImmutableListMultimap<K, V>>
{
    public static final ListMultimapToImmutable INSTANCE = new ListMultimapToImmutable();

    private ListMultimapToImmutable()
    {
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final ImmutableListMultimap<K, V> apply(MutableListMultimap<K, V> list)
    {
        // The inner cast repeats the parameter's declared type. The outer cast types the
        // toImmutable result as ImmutableListMultimap before it is returned.
        return (ImmutableListMultimap<K, V>) ((MutableListMultimap<K, V>) list).toImmutable();
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
