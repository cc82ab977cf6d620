/*
 * Adapts a key-value callback into an aggregation on a target map. Each value(key, value) call
 * forwards the target, the default-value factory and the function, together with the pair, to
 * Collectors2._lambda$null$69b1ac7b$1. The target is fixed at construction, so every call through
 * one instance works on that same map.
 */
package org.eclipse.collections.impl.collector;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.map.MutableMapIterable;

public final class AggregateByProcedure<T, K, V, R extends MutableMapIterable<K, V>>
        implements Procedure2<K, T>, Serializable
{
    public final R target;

    public final Function0<? extends V> defaultValueFactory;

    public final Function2<? super V, ? super T, ? extends V> function;

    public AggregateByProcedure(R target, Function0<? extends V> defaultValueFactory, Function2<? super V, ? super T, ? extends V> function)
    {
        this.target = target;
        this.defaultValueFactory = defaultValueFactory;
        this.function = function;
    }

    @Override
    public void value(K key, T value)
    {
        // Returns nothing, so any effect of a call lands on the shared target rather than in a
        // result.
        Collectors2._lambda$null$69b1ac7b$1(this.target, this.defaultValueFactory, this.function, key, value);
    }
}
