/*
 * Builds a multimap from elements: for each element, keyFunction picks the key and valueFunction
 * picks the value stored under it. Elements sharing a key accumulate several values under that key
 * rather than replacing one another.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class RichIterableGroupByAndCollectProcedure<K, V, E> implements Procedure<E>, Serializable
{
    private final MutableMultimap<K, V> multimap;
    private final Function<? super E, ? extends K> keyFunction;
    private final Function<? super E, ? extends V> valueFunction;

    public RichIterableGroupByAndCollectProcedure(MutableMultimap<K, V> multimap, Function<? super E, ? extends K> keyFunction, Function<? super E, ? extends V> valueFunction)
    {
        this.multimap = multimap;
        this.keyFunction = keyFunction;
        this.valueFunction = valueFunction;
    }

    @Override
    public void value(E each)
    {
        // Both functions are applied to the same element. Whether equal values under one key are
        // kept twice depends on the multimap implementation passed in.
        this.multimap.put(this.keyFunction.valueOf(each), this.valueFunction.valueOf(each));
    }
}
