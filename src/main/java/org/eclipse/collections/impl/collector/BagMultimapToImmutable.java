/*
 * A finishing function that turns a mutable bag multimap into its immutable form by calling
 * toImmutable on it. It holds no fields, so the single INSTANCE can be shared. The andThen and
 * compose methods delegate to the library's default helpers.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.Function;
import j$.util.function.Function$_CC;

import org.eclipse.collections.api.multimap.bag.ImmutableBagMultimap;
import org.eclipse.collections.api.multimap.bag.MutableBagMultimap;

public final class BagMultimapToImmutable<K, V>
        implements java.util.function.Function<MutableBagMultimap<K, V>, ImmutableBagMultimap<K, V>>
{
    public static final BagMultimapToImmutable INSTANCE = new BagMultimapToImmutable();

    private BagMultimapToImmutable()
    {
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final ImmutableBagMultimap<K, V> apply(MutableBagMultimap<K, V> sortedBagMultimap)
    {
        // The cast gives the toImmutable result the ImmutableBagMultimap type. The parameter name
        // says sorted, but any MutableBagMultimap is accepted.
        return (ImmutableBagMultimap<K, V>) sortedBagMultimap.toImmutable();
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
