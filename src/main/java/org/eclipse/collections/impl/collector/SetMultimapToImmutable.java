/*
 * A finishing function that turns a mutable set multimap into its immutable form by calling
 * toImmutable. It has no fields, so the single shared INSTANCE serves every caller. The andThen
 * and compose methods use the default helpers.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.Function;
import j$.util.function.Function$_CC;

import org.eclipse.collections.api.multimap.set.ImmutableSetMultimap;
import org.eclipse.collections.api.multimap.set.MutableSetMultimap;

public final class SetMultimapToImmutable<K, V>
        implements java.util.function.Function<MutableSetMultimap<K, V>, ImmutableSetMultimap<K, V>>
{
    public static final SetMultimapToImmutable INSTANCE = new SetMultimapToImmutable();

    private SetMultimapToImmutable()
    {
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final ImmutableSetMultimap<K, V> apply(MutableSetMultimap<K, V> list)
    {
        // The inner cast restates the parameter's type. The outer cast gives the toImmutable
        // result the ImmutableSetMultimap type.
        return (ImmutableSetMultimap<K, V>) ((MutableSetMultimap<K, V>) list).toImmutable();
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
