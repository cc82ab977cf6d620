/*
 * Holds a key function and a value function and acts as a BiConsumer of a MutableSortedMap and an
 * element. On each accept it forwards both functions, the map and the element to
 * Collectors2._lambda$toImmutableSortedMap$22, while andThen uses the BiConsumer$_CC default.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class _$$Lambda$Collectors2$ZS12pC5L2qZmvQIWc69x_ia3DpQ<T, K, V> implements BiConsumer<MutableSortedMap<K, V>, T> {

    /**
     * Fixed at construction and reused for every element passed to accept.
     */
    public final Function<? super T, ? extends K> f$0;
    public final Function<? super T, ? extends V> f$1;

    public _$$Lambda$Collectors2$ZS12pC5L2qZmvQIWc69x_ia3DpQ(
            Function<? super T, ? extends K> keyFunction,
            Function<? super T, ? extends V> valueFunction) {
        this.f$0 = keyFunction;
        this.f$1 = valueFunction;
    }

    @Override
    public final void accept(MutableSortedMap<K, V> map, T each) {
        // Argument order differs from accept's: the two functions come first, then the map, then
        // the element.
        Collectors2._lambda$toImmutableSortedMap$22(f$0, f$1, map, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
