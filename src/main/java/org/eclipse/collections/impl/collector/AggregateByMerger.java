/*
 * Combines two partial map results by passing both maps to Collectors2._lambda$aggregateBy$43,
 * together with the stored default-value factory and aggregation function. The instance holds no
 * other state, so one merger can serve every combine step that uses the same factory and function.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.map.MutableMapIterable;

public final class AggregateByMerger<T, K, V> implements BinaryOperator<MutableMapIterable<K, V>>
{
    /**
     * Supplies the starting value that is handed to the delegate along with the aggregation
     * function.
     */
    public final Function0<? extends V> defaultValueFactory;
    public final Function2<? super V, ? super T, ? extends V> function;

    public AggregateByMerger(Function0<? extends V> defaultValueFactory, Function2<? super V, ? super T, ? extends V> function)
    {
        this.defaultValueFactory = defaultValueFactory;
        this.function = function;
    }

    @Override
    public MutableMapIterable<K, V> apply(MutableMapIterable<K, V> left, MutableMapIterable<K, V> right)
    {
        // Whichever map the delegate returns becomes the merged result; this method does not
        // choose between left and right itself.
        return Collectors2._lambda$aggregateBy$43(this.defaultValueFactory, this.function, left, right);
    }
}
