/*
 * A finishing function that turns a mutable map into an immutable map through toImmutable. It
 * keeps no state, so the single INSTANCE is used everywhere. The andThen and compose methods
 * delegate to the default helpers.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.Function;
import j$.util.function.Function$_CC;

import org.eclipse.collections.api.map.ImmutableMap;
import org.eclipse.collections.api.map.MutableMap;

public final class MapToImmutable<K, V>
        implements java.util.function.Function<MutableMap<K, V>, ImmutableMap<K, V>>
{
    public static final MapToImmutable INSTANCE = new MapToImmutable<>();

    private MapToImmutable()
    {
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final ImmutableMap<K, V> apply(MutableMap<K, V> list)
    {
        // No cast is needed here: this line compiles only because toImmutable's declared result is
        // assignable to ImmutableMap<K, V>.
        return list.toImmutable();
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
