/*
 * A shared, stateless accumulator that adds each incoming value to a mutable bag, so repeated
 * values raise that value's count instead of being dropped.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.bag.MutableBag;

public final class BagAccumulator
        implements BiConsumer<MutableBag<Object>, Object>
{
    /**
     * The constructor is private, so this one object is the only instance and serves every caller.
     */
    public static final BagAccumulator INSTANCE = new BagAccumulator();

    private BagAccumulator()
    {
    }

    @Override
    public final void accept(MutableBag<Object> bag, Object value)
    {
        MutableBag<Object> mutableBag = bag;
        mutableBag.add(value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
