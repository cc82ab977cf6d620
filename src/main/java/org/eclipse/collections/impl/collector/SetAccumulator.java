/*
 * A shared, stateless accumulator that adds each incoming value to a mutable set, so a repeated
 * value leaves the set as it was.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.set.MutableSet;

public final class SetAccumulator
        implements BiConsumer<MutableSet<Object>, Object>
{
    public static final SetAccumulator INSTANCE = new SetAccumulator();

    private SetAccumulator()
    {
    }

    @Override
    public final void accept(MutableSet<Object> list, Object value)
    {
        MutableSet<Object> mutableList = list;
        // The boolean returned by add is ignored, so duplicate input is silently absorbed.
        mutableList.add(value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
