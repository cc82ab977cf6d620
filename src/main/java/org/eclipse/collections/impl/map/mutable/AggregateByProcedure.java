/*
 * Adapts a key/value iteration into a grouping aggregation. Each visited pair is handed to
 * AbstractMutableMapIterable.aggregateByEntry along with the target map and the four stored
 * functions, so one instance can serve as the callback of any loop that takes a Procedure2. All
 * state is final and set once in the constructor, and the target map is shared with the caller and
 * written only through that static helper.
 */
package org.eclipse.collections.impl.map.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.map.MutableMap;

public final class AggregateByProcedure<K, V, VV> implements Procedure2<K, V>, Serializable {
    private final MutableMap<K, VV> map;
    private final Function<? super V, ? extends K> groupBy;
    private final Function0<? extends VV> zeroValueFactory;
    private final Function2<? super VV, ? super V, ? extends VV> nonMutatingAggregator;
    private final Function<? super V, ? extends V> valueFunction;

    public AggregateByProcedure(
            MutableMap<K, VV> map,
            Function<? super V, ? extends K> groupBy,
            Function0<? extends VV> zeroValueFactory,
            Function2<? super VV, ? super V, ? extends VV> nonMutatingAggregator,
            Function<? super V, ? extends V> valueFunction) {
        this.map = map;
        this.groupBy = groupBy;
        this.zeroValueFactory = zeroValueFactory;
        this.nonMutatingAggregator = nonMutatingAggregator;
        this.valueFunction = valueFunction;
    }

    /**
     * The key parameter is passed on as given despite its name. The grouping and merging are left
     * entirely to aggregateByEntry, so this method adds no logic of its own.
     */
    @Override
    public void value(K ignored, V each) {
        AbstractMutableMapIterable.aggregateByEntry(
                this.map,
                this.groupBy,
                this.zeroValueFactory,
                this.nonMutatingAggregator,
                this.valueFunction,
                ignored,
                each);
    }
}
