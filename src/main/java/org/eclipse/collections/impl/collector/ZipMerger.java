/*
 * Combines two partial results of the zip collector by handing both lists to Collectors2's zip
 * merge helper. It holds no state, so one shared instance serves every caller.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import org.eclipse.collections.api.list.MutableList;

public final class ZipMerger<T> implements BinaryOperator<MutableList<T>> {
    /**
     * A single shared instance is enough because the private constructor blocks any other and the
     * class has no fields.
     */
    public static final ZipMerger<?> INSTANCE = new ZipMerger<>();

    private ZipMerger() {
    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableList<T> apply(MutableList<T> list1, MutableList<T> list2) {
        // Argument order is kept: list1 is the earlier partial result and list2 the later one.
        return Collectors2._lambda$zip$46(list1, list2);
    }
}
