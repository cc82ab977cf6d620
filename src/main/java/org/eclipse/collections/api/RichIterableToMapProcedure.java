/*
 * Fills a java.util.Map by computing a key and a value from each element with the two functions
 * and putting the pair. A later element with an equal key replaces the earlier entry, because put
 * overwrites.
 */
package org.eclipse.collections.api;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;

public final class RichIterableToMapProcedure<T, K, V> implements Procedure<T>, Serializable
{
    private final Map<K, V> map;
    private final Function<? super T, ? extends K> keyFunction;
    private final Function<? super T, ? extends V> valueFunction;

    public RichIterableToMapProcedure(Map<K, V> map, Function<? super T, ? extends K> keyFunction, Function<? super T, ? extends V> valueFunction)
    {
        this.map = map;
        this.keyFunction = keyFunction;
        this.valueFunction = valueFunction;
    }

    @Override
    public void value(T each)
    {
        // Example: keys a, b, a leave two entries, with a mapped to the value computed from the
        // third element.
        this.map.put(this.keyFunction.valueOf(each), this.valueFunction.valueOf(each));
    }
}
