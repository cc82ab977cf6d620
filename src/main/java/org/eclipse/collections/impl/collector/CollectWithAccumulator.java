/*
 * Accumulator step like a plain collect, but with an extra fixed argument. accept passes the
 * two-argument function, the stored parameter, the target collection and the element to a static
 * Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.util.Collection;

import org.eclipse.collections.api.block.function.Function2;

public final class CollectWithAccumulator<T, P, R> implements BiConsumer<Collection<R>, T> {
    public final Function2<? super T, ? super P, ? extends R> f$0;
    /**
     * The same parameter object goes to the helper with every element. Any mutable state it holds
     * is therefore seen by all calls.
     */
    public final P f$1;

    public CollectWithAccumulator(Function2<? super T, ? super P, ? extends R> function, P parameter) {
        this.f$0 = function;
        this.f$1 = parameter;
    }

    @Override
    public final void accept(Collection<R> rs, T each) {
        Collectors2._lambda$collectWith$65(f$0, f$1, rs, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
