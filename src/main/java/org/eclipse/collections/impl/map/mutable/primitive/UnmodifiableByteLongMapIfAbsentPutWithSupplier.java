/*
 * Produces a long through the static UnmodifiableByteLongMap method named for getIfAbsentPutWith;
 * the class has no state and one shared instance.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableByteLongMapIfAbsentPutWithSupplier implements LongFunction0, Serializable
{
    /**
     * The shared object; with no fields, every use of it behaves the same.
     */
    public static final UnmodifiableByteLongMapIfAbsentPutWithSupplier INSTANCE = new UnmodifiableByteLongMapIfAbsentPutWithSupplier();

    /**
     * Private, so outside code goes through INSTANCE.
     */
    private UnmodifiableByteLongMapIfAbsentPutWithSupplier()
    {
    }

    /**
     * Delegates to the static helper on LongFunction0$_CC, handing it this object.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableByteLongMap._lambda$getIfAbsentPutWith$10bc5df6$1();
    }
}
