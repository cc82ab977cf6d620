/*
 * Holds a Predicate2 together with its extra parameter. Each accept call passes both, with the
 * result container and one element, to Collectors2's selectWith helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.util.Collection;

import org.eclipse.collections.api.block.predicate.Predicate2;

public final class SelectWithAccumulator implements BiConsumer {
    public final Predicate2 f$0;
    /**
     * The parameter is passed unchanged on every call, so one instance always tests against the
     * same value.
     */
    public final Object f$1;

    public SelectWithAccumulator(Predicate2 predicate, Object parameter) {
        this.f$0 = predicate;
        this.f$1 = parameter;
    }

    @Override
    public final void accept(Object result, Object t) {
        // The result is cast to Collection without a check, so a container of any other type fails
        // here with ClassCastException.
        Collectors2._lambda$selectWith$58(this.f$0, this.f$1, (Collection) result, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
