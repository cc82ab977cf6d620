/*
 * Turns a key function, a zero factory and a reduce function into one two-argument consumer that
 * takes a mutable map and a single element. The three functions are set once in the constructor
 * and never reassigned. Each accept call passes them, together with the map and the element, to
 * Collectors2._lambda$aggregateBy$42 and returns nothing itself.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.map.MutableMapIterable;

public final class AggregateByAccumulator<T, K, V>
        implements j$.util.function.BiConsumer<MutableMapIterable<K, V>, T>
{
    public final Function<? super T, ? extends K> keyFunction;
    public final Function0<? extends V> zeroFactory;
    public final Function2<? super V, ? super T, ? extends V> reduceFunction;

    /**
     * Stores the three functions as given, without checking them for null.
     */
    public AggregateByAccumulator(
            Function<? super T, ? extends K> keyFunction,
            Function0<? extends V> zeroFactory,
            Function2<? super V, ? super T, ? extends V> reduceFunction)
    {
        this.keyFunction = keyFunction;
        this.zeroFactory = zeroFactory;
        this.reduceFunction = reduceFunction;
    }

    @Override
    public final void accept(MutableMapIterable<K, V> map, T element)
    {
        // The arguments go in field order (key, zero, reduce), then the map, then the element.
        Collectors2._lambda$aggregateBy$42(this.keyFunction, this.zeroFactory, this.reduceFunction, map, element);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
