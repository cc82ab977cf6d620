/*
 * Combiner for two partial MutableDoubleCollection results, shared through the single INSTANCE.
 * apply returns exactly what the static Collectors2 helper returns for the left and right
 * collections.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

public final class DoubleCollectionMerger implements BinaryOperator<MutableDoubleCollection> {
    public static final DoubleCollectionMerger INSTANCE = new DoubleCollectionMerger();

    private DoubleCollectionMerger() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableDoubleCollection apply(MutableDoubleCollection left, MutableDoubleCollection right) {
        // Unlike the raw-typed mergers, this one is declared with the collection type, so no casts
        // are needed and wrong argument types are caught at compile time.
        return Collectors2._lambda$collectDouble$81(left, right);
    }
}
