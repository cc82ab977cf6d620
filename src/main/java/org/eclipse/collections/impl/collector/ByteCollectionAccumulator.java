/*
 * Accumulator step for a MutableByteCollection. accept casts the raw result container and passes
 * it, the byte function and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import org.eclipse.collections.api.block.function.primitive.ByteFunction;
import org.eclipse.collections.api.collection.primitive.MutableByteCollection;

public final class ByteCollectionAccumulator implements BiConsumer
{
    public final ByteFunction f$0;

    public ByteCollectionAccumulator(ByteFunction function)
    {
        this.f$0 = function;
    }

    @Override
    public final void accept(Object result, Object value)
    {
        // The container arrives as Object, so anything other than a MutableByteCollection throws
        // ClassCastException here.
        Collectors2._lambda$collectByte$68(this.f$0, (MutableByteCollection) result, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
