/*
 * Produces a long from one static method of UnmodifiableByteLongMap; it differs from Supplier2
 * only in which static method value() calls.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableByteLongMapIfAbsentPutSupplier1 implements LongFunction0, Serializable
{
    /**
     * Shared instance; the class carries no fields.
     */
    public static final UnmodifiableByteLongMapIfAbsentPutSupplier1 INSTANCE = new UnmodifiableByteLongMapIfAbsentPutSupplier1();

    /**
     * Private, so callers use INSTANCE rather than new instances.
     */
    private UnmodifiableByteLongMapIfAbsentPutSupplier1()
    {
    }

    /**
     * Delegates to the LongFunction0$_CC static helper with this instance.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableByteLongMap._lambda$getIfAbsentPut$e3e163f9$1();
    }
}
