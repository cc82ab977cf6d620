/*
 * Produces a long by calling the static UnmodifiableByteLongMap method named for
 * getIfAbsentPutWithKey; it keeps no fields and is serializable.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableByteLongMapIfAbsentPutWithKeySupplier implements LongFunction0, Serializable
{
    /**
     * Shared instance handed out wherever this supplier is needed.
     */
    public static final UnmodifiableByteLongMapIfAbsentPutWithKeySupplier INSTANCE = new UnmodifiableByteLongMapIfAbsentPutWithKeySupplier();

    /**
     * Private, so callers cannot construct it from outside the class.
     */
    private UnmodifiableByteLongMapIfAbsentPutWithKeySupplier()
    {
    }

    /**
     * Passes this instance to the LongFunction0$_CC static helper instead of computing here.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableByteLongMap._lambda$getIfAbsentPutWithKey$362bedc4$1();
    }
}
